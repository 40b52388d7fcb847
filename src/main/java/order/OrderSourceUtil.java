package order;

import android.text.TextUtils;

/**
 * Names of the platforms web orders come from, as printed on slips and labels.
 */
public class OrderSourceUtil {

    /**
     * The name of the most specific source given: the sub source, else the platform, else the
     * business type. A known source code prints as its platform's name, any other text as it is.
     */
    public static String getOrderSourceName(String subOrderSource, String platType, String businessType) {
        for (String source : new String[]{subOrderSource, platType, businessType}) {
            if (!TextUtils.isEmpty(source)) {
                return nameOf(source);
            }
        }
        return "";
    }

    /**
     * The mark number a web order's kitchen display QR code carries: its source and its number of
     * the day; empty without a number of the day.
     */
    public static String buildKdsMarkNo(String allOrderSource, String daySeq) {
        if (TextUtils.isEmpty(daySeq)) {
            return "";
        }
        return TextUtils.isEmpty(allOrderSource) ? daySeq : allOrderSource + "-" + daySeq;
    }

    private static String nameOf(String source) {
        switch (source) {
            case "ELEME_WAIMAI":
                return "饿了么外卖";
            case "MEITUAN_WAIMAI":
                return "美团外卖";
            case "BAIDU_WAIMAI":
                return "百度外卖";
            case "DOUYIN_HOUR":
                return "抖音小时达";
            case "JDDJ_MIAOSONG":
                return "京东到家";
            case "ZIYING_PLATFORM":
                return "自营平台";
            default:
                return source;
        }
    }
}
