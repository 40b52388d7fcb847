package cn.valririo.www.util;

import app.startup.AppConfig;
import app.startup.Constants;
import app.startup.GlobalState2;

/** The kind of store and device the app runs for, from the industry, account and device. */
public class ClientModeUtil {

    /** A POS terminal of the client-device channels (it starts on boot, registers by its serial). */
    public static boolean isClientMode() {
        return AppConfig.isClientDeviceEnabled();
    }

    /** A tablet: the short side is 600dp or more. */
    public static boolean isPadMode() {
        return !Constants.isCompactDevice();
    }

    /** Catering (industry 1): tables are booked and served. */
    public static boolean isTableMode() {
        return AppConfig.industryCode == 1;
    }

    /** Fresh goods sold by weight (industry 7). */
    public static boolean isFreshMode() {
        return AppConfig.industryCode == 7;
    }

    /** Apparel (industry 2): sales are credited to a shop guider. */
    public static boolean isGuiderMode() {
        return AppConfig.industryCode == 2;
    }

    /** A scale is attached to the device. */
    public static boolean isWeighMode() {
        return AppConfig.scaleDeviceType != 0;
    }

    /** The signed-in account is the headquarters (master) of its stores. */
    public static boolean isHeadquartersMode() {
        return GlobalState2.loginAccount != null && Boolean.TRUE.equals(GlobalState2.loginAccount.getIsMaster());
    }

    /** The store is one of a chain: its headquarters or a child store. */
    public static boolean isChainMode() {
        return AppConfig.childStore || isHeadquartersMode();
    }

    public static boolean isSingleStoreMode() {
        return !isChainMode();
    }
}
