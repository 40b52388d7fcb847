package delegate;

/**
 * The app's delegate object, made by the Application when the app starts and kept in
 * ManagerApp.appDelegate for the app's lifetime.
 */
public class AppDelegate {
}
