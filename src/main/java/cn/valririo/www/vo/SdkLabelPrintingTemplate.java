package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A label template of the back office: its paper size, its text with #{...} placeholders, or its
 * designed (JSON) form, as its specType says.
 */
public class SdkLabelPrintingTemplate implements Serializable {
    /** The paper size in mm, as "width*height" (e.g. "40*30"). */
    private String size;
    private int specType;
    private String template;
    private String templateJson;

    public String getSize() {
        return size;
    }

    public int getSpecType() {
        return specType;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateJson() {
        return templateJson;
    }
}
