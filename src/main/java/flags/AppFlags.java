package flags;

/**
 * Flags of the running app about the login screens it has shown.
 */
public class AppFlags {
    /** 工号登录页已打开过 */
    public static boolean cashierLoginShown;
    /** 通过门户页登录 */
    public static boolean portalLoginMode;
}
