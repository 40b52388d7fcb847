/*
 * Turns a raw reply string into a VSDCApiProxy.GetTaxAuthResponse through Gson's field-name
 * mapping, as a PreProcessRetMsg step; the proxy is only stored.
 */
package cn.valririo.www.fjInvoice;

import cn.valririo.www.util.JsonUtil;

class GetTaxAuthResponseParser implements VSDCApiProxy.PreProcessRetMsg {

    VSDCApiProxy proxy;

    GetTaxAuthResponseParser(VSDCApiProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public Object process(String retMsg) {
        return JsonUtil.getGson().fromJson(retMsg, VSDCApiProxy.GetTaxAuthResponse.class);
    }
}
