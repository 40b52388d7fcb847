/*
 * Gives access to the Linphone Config through a lazily created singleton. init must run first: it
 * stores the context and files directory and copies the bundled config resources there. getConfig
 * prefers the running core's config. Without a running core it loads .linphonerc from disk, or
 * else builds a config from the bundled default resource. The accessors read and write the "app"
 * section, returning a default or doing nothing when no config can be had.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.linphone.core.Config;
import org.linphone.core.Core;
import org.linphone.core.Factory;

import callui.R;

public class ConfigStore {
    public static ConfigStore instance;

    public String filesPath;
    public Context context;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * A failed copy is only logged, so init still completes and getConfig can fall back to the
     * bundled resource.
     */
    public void init(Context context) {
        this.context = context;
        filesPath = context.getFilesDir().getAbsolutePath();
        try {
            copyDefaultConfigs();
        } catch (IOException e) {
            org.linphone.core.tools.Log.e(e);
        }
    }

    /**
     * The stored key is "pos_" plus idkey, e.g. idkey "3" reads "pos_3". It returns "" when the
     * key is absent or no config exists.
     */
    public String getPosValue(String idkey, String key) {
        Config config = getConfig();
        if (config == null) return "";
        return config.getString("app", "pos_" + idkey, "");
    }

    public void setValue(String key, String value) {
        Config config = getConfig();
        if (config == null) return;
        // sync follows each write so the change reaches the config's backing storage.
        config.setString("app", key, value);
        config.sync();
    }

    /**
     * Besides storing the flag, this notifies the call manager through clearRingtone with the same
     * value.
     */
    public void setDeviceRingtone(boolean enable) {
        Config config = getConfig();
        if (config == null) return;
        Log.e("WONHX", "enableDeviceRingtone " + enable);
        config.setBool("app", "device_ringtone", enable);
        config.sync();

        LinphoneCallManager.getInstance().clearRingtone(enable);
    }

    public boolean isFrontCameraDefault() {
        Config config = getConfig();
        if (config == null) return false;
        // Defaults to true when the key has never been written.
        return config.getBool("app", "front_camera_default", true);
    }

    private void copyDefaultConfigs() throws IOException {
        // The user config is copied only when missing, so edits survive. The factory config is
        // rewritten on every init. getName strips the directory because openFileOutput takes a
        // bare file name inside the files directory.
        copyRawIfMissing(R.raw.linphonerc_default, getUserConfigPath());
        copyRawResource(R.raw.linphonerc_factory, new File(getFactoryConfigPath()).getName());
    }

    private void copyRawResource(int ressourceId, String target) throws IOException {
        // Mode 0 is MODE_PRIVATE, which truncates any existing file before writing.
        FileOutputStream lOutputStream = context.openFileOutput(target, 0);
        InputStream lInputStream = context.getResources().openRawResource(ressourceId);
        try {
            int readByte;
            byte[] buff = new byte[8048];
            while ((readByte = lInputStream.read(buff)) != -1) {
                lOutputStream.write(buff, 0, readByte);
            }
            lOutputStream.flush();
        } finally {
            try {
                lOutputStream.close();
            } finally {
                lInputStream.close();
            }
        }
    }

    private void copyRawIfMissing(int ressourceId, String target) throws IOException {
        File file = new File(target);
        if (!file.exists()) {
            copyRawResource(ressourceId, file.getName());
        }
    }

    /**
     * Returns null when the core is not running, which sends getConfig to its file fallbacks.
     */
    private Core getCore() {
        if (!LinphoneCallManager.isCoreRunning()) {
            return null;
        }
        return LinphoneCallManager.currentCore();
    }

    /**
     * Order of sources: the running core's config, then .linphonerc on disk, then the bundled
     * default text. The text-based config has no file behind it. The else branch runs only if the
     * core is reported running while getCore still gave null. The result is null when no core
     * runs, no file exists and init was never called.
     */
    public Config getConfig() {
        Core core = getCore();
        if (core != null) {
            return core.getConfig();
        }
        if (!LinphoneCallManager.isCoreRunning()) {
            File file = new File(filesPath + "/.linphonerc");
            if (file.exists()) {
                return Factory.instance().createConfig(file.getAbsolutePath());
            }
            if (context != null) {
                InputStream is = context.getResources().openRawResource(R.raw.linphonerc_default);
                InputStreamReader isReader = new InputStreamReader(is);
                BufferedReader isReader1 = new BufferedReader(isReader);

                StringBuilder sb = new StringBuilder();
                String line;
                try {
                    while ((line = isReader1.readLine()) != null) {
                        // readLine strips line endings, so a newline is appended to keep the lines
                        // of the text separate.
                        sb.append(line).append('\n');
                    }
                } catch (IOException e) {
                    org.linphone.core.tools.Log.e(e);
                } finally {
                    try {
                        isReader1.close();
                    } catch (IOException e) {
                        org.linphone.core.tools.Log.e(e);
                    }
                }
                return Factory.instance().createConfigFromString(sb.toString());
            }
        } else {
            return Factory.instance().createConfig(getUserConfigPath());
        }
        return null;
    }

    public String getUserConfigPath() {
        return filesPath + "/.linphonerc";
    }

    public String getFactoryConfigPath() {
        return filesPath + "/linphonerc";
    }
}
