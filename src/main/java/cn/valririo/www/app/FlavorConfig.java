package cn.valririo.www.app;

import api.ApiConfig;

/**
 * Values that differ between builds of the app: the default receipt width and the store
 * registration page.
 */
public class FlavorConfig {
    /** 小票默认宽度 */
    public String getDefaultTicketWidth() {
        return "80mm";
    }

    /** 门店注册页地址，在后台地址下 */
    public String getRegisterUrl() {
        return ApiConfig.buildUrl("account/register");
    }
}
