package ai;

import java.io.File;

import app.settings.AppPaths;

/**
 * The folders of the AI product recognition (its data, cache and recorded pictures) under the app's
 * root folder, and whether the AI advert is shown (kept in step with AppSettings' ShowAiAd).
 */
public class AiFileNameUtil {

    public static boolean showAiAd = true;

    public static String dataDir = AppPaths.rootPath + File.separator + "ai" + File.separator + "data";
    public static String cacheDir = AppPaths.rootPath + File.separator + "ai" + File.separator + "cache";
    public static String recordDir = AppPaths.rootPath + File.separator + "ai" + File.separator + "record";
}
