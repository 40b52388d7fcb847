package services;

import app.startup.GlobalState2;

/**
 * Runs when the app's components report they are set up (InitEvent type 0): the login screen may
 * go on with the login it held back while they were loading.
 */
public class ServiceInitializer {
    public static void run() {
        GlobalState2.componentInitCode = 0;
    }
}
