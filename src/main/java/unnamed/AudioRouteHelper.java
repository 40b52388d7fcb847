/*
 * Sets the Linphone core's output audio device to a requested type. routeAudioTo scans the core's
 * extended device list for play-capable devices of that type. While a conference is joined, each
 * match is applied to the conference and the scan goes on, so the last match stays set. Otherwise
 * the first match on the openSLES driver is applied to the call and the scan stops. The speaker
 * and earpiece helpers only fix the type.
 */
package unnamed;

import org.linphone.core.AudioDevice;
import org.linphone.core.Call;
import org.linphone.core.Conference;
import org.linphone.core.Core;
import org.linphone.core.tools.Log;

public class AudioRouteHelper {

    public static void routeAudioTo(AudioDevice.Type type, Call call) {
        Core core = LinphoneCallManager.currentCore();
        // Returning here before a call is chosen matters: with zero calls, getCalls()[0] below
        // would have no element to read.
        if (core.getCallsNb() == 0) {
            Log.e(
                    "[Audio Route Helper] No call found, aborting [$typesNames] audio route change");
            return;
        }

        // A null call falls back to the core's current call, then to the first listed call, so
        // callers may pass null.
        if (call == null) {
            call = core.getCurrentCall();
        }
        if (call == null) {
            call = core.getCalls()[0];
        }

        Conference conference = core.getConference();
        for (AudioDevice audioDevice : core.getExtendedAudioDevices()) {
            if (type == audioDevice.getType()
                    && audioDevice.hasCapability(AudioDevice.Capabilities.CapabilityPlay)) {
                // Conference output is set at conference level, so which call was picked does not
                // matter in this branch.
                if (conference != null && conference.isIn()) {
                    Log.i(
                            "[Audio Route Helper] Found ["
                                    + audioDevice.getType()
                                    + "] audio device ["
                                    + audioDevice.getDeviceName()
                                    + "], routing conference audio to it");
                    conference.setOutputAudioDevice(audioDevice);
                } else {
                    // Calls are only routed to devices of the openSLES driver
                    if ("openSLES".equals(audioDevice.getDriverName())) {
                        Log.i(
                                "[Audio Route Helper] Found ["
                                        + audioDevice.getType()
                                        + "] audio device ["
                                        + audioDevice.getDriverName()
                                        + "], routing call audio to it");
                        call.setOutputAudioDevice(audioDevice);
                        return;
                    }
                }
            }
        }
    }

    public static void routeToSpeakerOrEarpiece(boolean isSpeaker) {
        if (isSpeaker) {
            // Passing null lets routeAudioTo pick the current call or the first one.
            routeToSpeaker(null);
        } else {
            routeToEarpiece(null);
        }
    }

    public static void routeToEarpiece(Call call) {
        routeAudioTo(AudioDevice.Type.Earpiece, call);
    }

    public static void routeToSpeaker(Call call) {
        routeAudioTo(AudioDevice.Type.Speaker, call);
    }
}
