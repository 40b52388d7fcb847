package feature;

/**
 * What this build of the app offers: the pay mode and pay codes it brings, whether the customer
 * service entry shows, whether screens always hide the system bars.
 */
public class FeatureFlags {
    /** 本包的支付模式，启动时写入 AppConfig.payMode */
    public static int payMode = 0;
    /** 本包支持的支付方式编码 */
    public static int[] payCodes = {};
    /** 本包额外支持的支付方式编码 */
    public static int[] extraPayCodes = {};
    /** 隐藏联系客服入口 */
    public static boolean hideCustomerService = false;
    /** 始终全屏（隐藏导航栏），否则仅在没有实体菜单键和返回键时全屏 */
    public static boolean fullScreen = false;
}
