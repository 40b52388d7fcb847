/*
 * Routes call volume reads and writes by call type: PSTN calls go through the PSTN service of
 * MultiCallService2, and wireless calls go through the voice-call stream of AudioVolumeManager.
 */
package app.calllog;

import app.callui.CallUiManager;
import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.MultiCallService2;

/**
 * volume helper
 */

public class VolumeUtils {
    public interface VolumeListener {

    }

    public static int getVolume(Call2.CallType callType) {
        if (callType == Call2.CallType.PSTN) {
            return MultiCallService2.getInstance().getPstnService().getVolume();
        } else if (callType == Call2.CallType.WIRELESS) {
            return AudioVolumeManager.getInstance().getStreamVolume2(CallUiManager.getAppContext(),
                    AudioVolumeManager.StreamType.STREAM_VOICE_CALL);
        }
        // Any other call type, including null, returns -1.
        return -1;
    }

    /**
     * 设置音量
     *
     * @param callType {PSTN=0~15,WIRELESS=0~7}
     * @param volume
     * @return
     */
    public static boolean setVolume(Call2.CallType callType, int volume) {
        if (callType == Call2.CallType.PSTN) {
            // Only the upper bound is checked, so 16 is rejected while a negative level is passed
            // on.
            if (volume > 15) return false;
            MultiCallService2.getInstance().getPstnService().saveVolume(volume);
        } else if (callType == Call2.CallType.WIRELESS) {
            if (volume > 7) return false;
            AudioVolumeManager.getInstance().setStreamVolume2(CallUiManager.getAppContext(),
                    AudioVolumeManager.StreamType.STREAM_VOICE_CALL, volume);
        } else {
            // Any other call type is rejected and the volume is left unchanged.
            return false;
        }
        return true;
    }

}
