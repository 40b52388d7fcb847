// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class CallParams {
    private String recordFile;
    private boolean videoEnabled;
    final Map<String, String> headers = new LinkedHashMap<>();

    public void setRecordFile(String path) { recordFile = path; }

    public String getRecordFile() { return recordFile; }

    public void setVideoEnabled(boolean enabled) { videoEnabled = enabled; }

    public boolean isVideoEnabled() { return videoEnabled; }

    public void addCustomHeader(String name, String value) { headers.put(name, value); }
}
