/*
 * Brings up Bluetooth headset audio for an Android context. The constructor fetches the audio and
 * vibrator services and then runs initBluetooth. That method registers a BluetoothReceiver for
 * adapter on/off changes and asks for the HEADSET profile proxy. The proxy arrives later through a
 * listener. The listener stores it, turns SCO on if a headset is already connected, and registers
 * the same receiver for headset and SCO actions. It then reads the last SCO state broadcast into
 * scoConnected. The scoOn and scoConnected flags are shared between these callbacks and the
 * synchronized setters.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Vibrator;

import org.linphone.core.tools.Log;
import org.linphone.core.tools.receiver.BluetoothReceiver;

public class BluetoothAudioManager {

    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    public boolean scoOn;
    public boolean scoConnected;
    public AudioManager audioManager;
    public BluetoothHeadset headset;
    public BluetoothReceiver bluetoothReceiver;
    public final Vibrator vibrator;
    public boolean headsetPending;
    public boolean profileRequested;

    /**
     * Flags are set before initBluetooth runs, so they hold their start values even when no
     * adapter exists.
     */
    public BluetoothAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        headsetPending = false;
        profileRequested = false;

        initBluetooth();
    }

    /**
     * With no Bluetooth adapter this returns early, leaving bluetoothAdapter null and no receiver
     * registered.
     */
    private void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }

        Log.i("[Audio Manager] [Bluetooth] Adapter found");

        // Only logs the outcome; setup continues either way.
        if (audioManager.isBluetoothScoAvailableOffCall()) {
            Log.i("[Audio Manager] [Bluetooth] SCO available off call, continue");
        } else {
            Log.w("[Audio Manager] [Bluetooth] SCO not available off call !");
        }

        // The adapter state filter lets the receiver see the radio being switched on or off.
        bluetoothReceiver = new BluetoothReceiver();
        IntentFilter bluetoothFilter =
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(bluetoothReceiver, bluetoothFilter);

        connectHeadsetProfile();
    }

    @SuppressLint("MissingPermission")
    public void connectHeadsetProfile() {
        if (!bluetoothAdapter.isEnabled()) {
            Log.w("[Audio Manager] [Bluetooth] Adapter disabled");
            return;
        }

        Log.i("[Audio Manager] [Bluetooth] Adapter enabled");

        // Both flags are reset before the asynchronous request; only the listener callbacks set
        // them again.
        scoOn = false;
        scoConnected = false;

        BluetoothProfile.ServiceListener listener =
                new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceDisconnected(int profile) {
                        if (profile == BluetoothProfile.HEADSET) {
                            Log.i("[Audio Manager] [Bluetooth] HEADSET profile disconnected");
                            headset = null;
                            scoOn = false;
                            scoConnected = false;
                        }
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        if (profile == BluetoothProfile.HEADSET) {
                            Log.i("[Audio Manager] [Bluetooth] HEADSET profile connected");
                            headset = (BluetoothHeadset) proxy;

                            // A headset paired and connected before the proxy arrived gets SCO
                            // turned on at once, through the setter that also updates the
                            // AudioManager.
                            if (headset.getConnectedDevices().size() > 0) {
                                Log.i("[Audio Manager] [Bluetooth] A device is already connected");
                                setScoOn(true);
                            }

                            Log.i("[Audio Manager] [Bluetooth] Registering bluetooth receiver");
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
                            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
                            filter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);

                            // ACTION_SCO_AUDIO_STATE_UPDATED is a sticky broadcast, so
                            // registerReceiver returns its latest Intent. That lets the current
                            // SCO state be read without waiting for the next change. The same
                            // receiver instance is registered a second time here, now with this
                            // second filter.
                            Intent stateBluetooth =
                                    context.registerReceiver(bluetoothReceiver, filter);
                            Log.i("[Audio Manager] [Bluetooth] Bluetooth receiver registered");

                            // A missing extra defaults to 0, which equals
                            // SCO_AUDIO_STATE_DISCONNECTED, so it takes the disconnected branch.
                            int state =
                                    stateBluetooth.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0);
                            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                                Log.i("[Audio Manager] [Bluetooth] Bluetooth headset SCO connected");
                                setScoConnected(true);
                            } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                                Log.i("[Audio Manager] [Bluetooth] Bluetooth headset SCO disconnected");
                                setScoConnected(false);
                            } else if (state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
                                Log.i("[Audio Manager] [Bluetooth] Bluetooth headset SCO connecting");
                            } else if (state == AudioManager.SCO_AUDIO_STATE_ERROR) {
                                Log.i(
                                        "[Audio Manager] [Bluetooth] Bluetooth headset SCO connection error");
                            } else {
                                Log.w(
                                        "[Audio Manager] [Bluetooth] Bluetooth headset unknown SCO state changed: "
                                                + state);
                            }
                        }
                    }
                };

        // getProfileProxy returns at once; the listener above runs later, when the profile service
        // binds or unbinds.
        bluetoothAdapter.getProfileProxy(context, listener, BluetoothProfile.HEADSET);
    }

    /**
     * Keeps the flag and the AudioManager's Bluetooth SCO setting in step, under the object's
     * lock.
     */
    public synchronized void setScoOn(boolean b) {
        scoOn = b;
        audioManager.setBluetoothScoOn(b);
    }

    /**
     * Changes only the local flag, not the AudioManager.
     */
    public synchronized void setScoConnected(boolean b) {
        scoConnected = b;
    }
}
