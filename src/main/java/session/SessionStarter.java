package session;

import app.startup.GlobalState2;
import cn.valririo.www.app.ManagerApp;

/**
 * Starts the cashier's session as the app leaves the login screen: the cashier counts as logged in
 * and the idle time for the lock screen starts from now.
 */
public class SessionStarter {
    public static void start() {
        GlobalState2.isLogin = true;
        ManagerApp.getInstance().resetIdleTimer();
        ManagerApp.getInstance().restartLockScreenTimer();
    }
}
