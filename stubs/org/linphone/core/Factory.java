// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

import android.content.Context;

public class Factory {
    private static final Factory instance = new Factory();

    public static Factory instance() {
        return instance;
    }

    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core(Config.load(configPath));
    }

    public Config createConfig(String path) {
        return Config.load(path);
    }

    public Config createConfigFromString(String text) {
        return new Config(null, text);
    }

    public Address createAddress(String address) {
        return Address.parse(address);
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        AuthInfo info = new AuthInfo();
        info.username = username;
        info.userid = userid;
        info.password = passwd;
        info.ha1 = ha1;
        info.realm = realm;
        info.domain = domain;
        return info;
    }
}
