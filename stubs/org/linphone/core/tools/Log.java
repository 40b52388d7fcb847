// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core.tools;

public class Log {
    private static String text(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (p instanceof Throwable) sb.append(android.util.Log.getStackTraceString((Throwable) p));
            else sb.append(p).append(' ');
        }
        return sb.toString().trim();
    }

    public static void i(Object... parts) { android.util.Log.i("Linphone", text(parts)); }

    public static void w(Object... parts) { android.util.Log.w("Linphone", text(parts)); }

    public static void e(Object... parts) { android.util.Log.e("Linphone", text(parts)); }
}
