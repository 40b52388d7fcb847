package cashier;

import app.startup.AppConfig;

/**
 * Sell mode is the scan main mode (AppConfig.isMenuMode false): goods are sold by scanning, with its
 * own main bar menus.
 */
public class SellModeUtil {

    public static boolean isSellMode() {
        return !AppConfig.isMenuMode;
    }
}
