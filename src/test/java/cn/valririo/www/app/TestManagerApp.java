package cn.valririo.www.app;

/** The app's Application base for tests, with no lock screen to time. */
public class TestManagerApp extends ManagerApp {
    @Override
    public void restartLockScreenTimer() {
    }
}
