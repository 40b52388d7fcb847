package startup;

import cn.valririo.www.app.ManagerApp;

/**
 * Runs on the main screen once the app's components are set up (InitEvent type 0): the printers
 * are made from the settings, so jobs of the session can print.
 */
public class StartupTasks {
    public static void run() {
        ManagerApp.getInstance().reloadPrinter();
    }
}
