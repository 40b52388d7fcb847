package ai;

import java.io.File;
import java.util.List;

import app.settings.AppPaths;
import cn.valririo.www.vo.ai.AiDetectResult;

/**
 * The folders of the AI product recognition (its data, cache and recorded pictures) under the app's
 * root folder, and whether the AI advert is shown (kept in step with AppSettings' ShowAiAd).
 */
public class AiFileNameUtil {

    public static boolean showAiAd = true;

    public static String dataDir = AppPaths.rootPath + File.separator + "ai" + File.separator + "data";
    public static String cacheDir = AppPaths.rootPath + File.separator + "ai" + File.separator + "cache";
    public static String recordDir = AppPaths.rootPath + File.separator + "ai" + File.separator + "record";

    /**
     * The name of a recorded picture: the time it is saved, then the uids of the products
     * recognised in it, e.g. 1700000000000_12_34.jpg.
     */
    public static String getFileNameNew(List<AiDetectResult> results) {
        StringBuilder name = new StringBuilder().append(System.currentTimeMillis());
        for (AiDetectResult result : results) {
            name.append('_').append(result.getProductUid());
        }
        return name.append(".jpg").toString();
    }
}
