package cn.valririo.www.hardware.printer.oject;

import app.settings.PrefStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The advanced (back office designed) templates of the slips, kept on the device under their
 * template id.
 */
public class Util {

    /**
     * The advanced template of templateId, or empty when the store has none; loaded hands the
     * text on to the job.
     */
    public static String resolveTemplate(PrintJob job, int templateId, Function1<String, Unit> loaded) {
        String template = PrefStore.get("advancedTemplate" + templateId, "");
        if (!template.isEmpty()) {
            loaded.invoke(template);
        }
        return template;
    }
}
