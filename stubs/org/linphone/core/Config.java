// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** An ini file ("[section]" then "key=value" lines); each write is saved to its file, if any. */
public class Config {
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();
    private final String path;

    Config(String path, String text) {
        this.path = path;
        String section = "";
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1);
            } else if (line.contains("=") && !line.startsWith("#")) {
                int eq = line.indexOf('=');
                put(section, line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    static Config load(String path) {
        String text = "";
        File file = new File(path);
        try {
            if (file.exists()) text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        return new Config(path, text);
    }

    private void put(String section, String key, String value) {
        sections.computeIfAbsent(section, s -> new LinkedHashMap<>()).put(key, value);
    }

    public String getString(String section, String key, String def) {
        Map<String, String> s = sections.get(section);
        return s != null && s.containsKey(key) ? s.get(key) : def;
    }

    public void setString(String section, String key, String value) {
        put(section, key, value);
        sync();
    }

    public boolean getBool(String section, String key, boolean def) {
        String v = getString(section, key, null);
        return v == null ? def : "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public void setBool(String section, String key, boolean value) {
        setString(section, key, value ? "1" : "0");
    }

    public void sync() {
        if (path == null) return;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
            sb.append('[').append(s.getKey()).append("]\n");
            for (Map.Entry<String, String> e : s.getValue().entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        try (FileWriter out = new FileWriter(path)) {
            out.write(sb.toString());
        } catch (IOException ignored) {
        }
    }
}
