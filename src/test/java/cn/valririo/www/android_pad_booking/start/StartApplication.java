package cn.valririo.www.android_pad_booking.start;

import cn.valririo.www.app.ManagerApp;

/**
 * The app's Application base (ManagerApp), no lock screen and no call screen, for LaunchTest: in the
 * shared test JVM, call tasks the telephony tests left running would open ValririoApp's call screen
 * (MainActivity). The start itself runs ValririoApp.
 */
public class StartApplication extends ManagerApp {
    @Override
    public void restartLockScreenTimer() {
    }
}
