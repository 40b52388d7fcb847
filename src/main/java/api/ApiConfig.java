package api;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.settings.PrefStore;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.AreaDomainConfig;

/**
 * Where the back office is. Every host is built on one base URL, a setting kept in PrefStore
 * (default http://127.0.0.1:8080/); setBaseUrl stores it and moves all hosts with it.
 */
public class ApiConfig {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    private static final String KEY_BASE_URL = "api_base_url";

    public static String baseUrl;
    public static String myShopHost;
    public static String posApiHost;
    public static String cloudHost;
    public static String dispatchBaseUrl;
    public static String splashUrl;
    /** Where the print host reaches the back office. */
    public static String serverUrl;
    public static int serverPort;

    /** Sent with most requests; "account" is put in once the store account is known. */
    public static final Map<String, Object> commonParams = new HashMap<>();
    public static final Map<String, String> headers = new HashMap<>();

    /** The dispatch's domain configs of the account; the hosts stay on the base URL setting. */
    public static List<AreaDomainConfig> areaDomainConfigs;

    static {
        // Before the app is up (the framework's Application in tests) the default stands.
        setHosts(ManagerApp.getInstance() == null ? DEFAULT_BASE_URL : PrefStore.get(KEY_BASE_URL, DEFAULT_BASE_URL));
    }

    public static void setBaseUrl(String url) {
        if (ManagerApp.getInstance() != null) {
            PrefStore.put(KEY_BASE_URL, url);
        }
        setHosts(url);
    }

    private static void setHosts(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        myShopHost = baseUrl;
        posApiHost = baseUrl;
        cloudHost = baseUrl;
        dispatchBaseUrl = baseUrl;
        splashUrl = baseUrl + "splash/get/";
        serverUrl = baseUrl;
        URI uri = URI.create(baseUrl);
        serverPort = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
    }

    public static void setAreaDomainConfigs(List<AreaDomainConfig> configs) {
        areaDomainConfigs = configs;
    }

    public static String buildUrl(String path) {
        return buildUrl(baseUrl, path);
    }

    public static String buildUrl(String host, String path) {
        return host + path;
    }

    public static String getImageHost() {
        return baseUrl;
    }
}
