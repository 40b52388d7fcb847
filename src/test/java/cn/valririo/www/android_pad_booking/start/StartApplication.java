package cn.valririo.www.android_pad_booking.start;

import cn.valririo.www.app.TestManagerApp;

/**
 * The app's Application base (ManagerApp), no lock screen and no call screen, for the sign-in
 * tests.
 */
public class StartApplication extends TestManagerApp {
}
