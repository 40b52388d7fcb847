package cn.valririo.www.android_pad_booking.start;

import cn.valririo.www.app.ManagerApp;

/**
 * The app's Application base (ManagerApp) for the start and the tests while ValririoApp is not in
 * the build (it needs MainActivity): no lock screen.
 */
public class StartApplication extends ManagerApp {
    @Override
    public void restartLockScreenTimer() {
    }
}
