// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core.tools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the Bluetooth headset and SCO broadcasts; the stand-in core only logs them. */
public class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        android.util.Log.i("Linphone", "[Bluetooth] " + intent.getAction());
    }
}
