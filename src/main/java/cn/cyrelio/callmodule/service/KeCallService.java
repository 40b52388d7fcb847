/*
 * Offers call control and call-state callbacks to other processes through a binder. From onCreate
 * to onDestroy the running service is kept in a static field, so in-process code can get it and
 * call the notify methods, which send events to every listener registered through the binder. The
 * binder methods hang up or switch the speaker through CallController, read the current call from
 * MultiCallService2, register a VoIP account through VoipManager, and keep a call id string that
 * queryInfo returns.
 */
package cn.cyrelio.callmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.MultiCallService2;
import unnamed.CallController;
import unnamed.CallException;
import unnamed.CallStateListener;
import unnamed.KeCallService2;
import unnamed.VoipManager;

/**
 * The call module as a bound service for other apps (KeCallService2): CallDispatcher forwards
 * call events here when wake-lock mode is on, and they go out to the registered listeners.
 */
public class KeCallService extends Service {
    /**
     * Null before onCreate and after onDestroy, so getInstance callers must check for null.
     */
    private static KeCallService instance;

    /**
     * RemoteCallbackList drops listeners whose process has died and lets send walk the live ones.
     */
    private final RemoteCallbackList<CallStateListener> listeners = new RemoteCallbackList<>();
    /**
     * Set only through setCallId and read only by queryInfo("callId"); it is not linked to the
     * current Call2.
     */
    private String callId;

    public static KeCallService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        // The field is cleared first, so getInstance stops returning a service that is shutting
        // down. kill then unregisters every listener.
        instance = null;
        listeners.kill();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void notifyCallState(Call2 call, int state, String remark) {
        send(call, state, call.getRemoteNumber(), remark);
    }

    /**
     * Reports the IncomingNumberReceived state with the number the caller passes in, not the
     * call's own remote number.
     */
    public void notifyCallStarted(Call2 call, String number, String remark) {
        send(call, Call2.CallState.IncomingNumberReceived.toInt(), number, remark);
    }

    /**
     * Sends the call's current state, with info in the remark slot.
     */
    public void notifyCallInfo(Call2 call, String info) {
        send(call, call.getState().toInt(), call.getRemoteNumber(), info);
    }

    /**
     * Synchronized because RemoteCallbackList allows only one broadcast at a time, and each
     * beginBroadcast must be matched by finishBroadcast.
     */
    private synchronized void send(Call2 call, int state, String number, String remark) {
        // A call without a type is reported as OTHER.
        int type = call.getCallType() == null ? Call2.CallType.OTHER.toInt() : call.getCallType().toInt();
        // A RemoteException from one listener is ignored, so the other listeners still get the
        // event.
        for (int i = listeners.beginBroadcast() - 1; i >= 0; i--) {
            try {
                listeners.getBroadcastItem(i).onCallStateChanged(type, state, number, remark);
            } catch (RemoteException ignored) {
            }
        }
        listeners.finishBroadcast();
    }

    private static Call2 current() {
        return MultiCallService2.getInstance().getCurrentCall();
    }

    private final KeCallService2.Stub binder = new KeCallService2.Stub() {
        @Override
        public void stopCall() throws RemoteException {
            try {
                CallController.getInstance().hangup();
            } catch (CallException e) {
                // The CallException becomes a RemoteException with its message, so the calling
                // process sees the failure.
                throw new RemoteException(e.getErrorMessage());
            }
        }

        @Override
        public void setAudioMode(boolean isSpeaker, String macAddr) throws RemoteException {
            try {
                CallController.getInstance().setSpeaker(isSpeaker);
            } catch (CallException e) {
                throw new RemoteException(e.getErrorMessage());
            }
        }

        @Override
        public void setCallId(String id) {
            callId = id;
        }

        @Override
        public void registerCallback(CallStateListener listener) {
            listeners.register(listener);
        }

        @Override
        public void unregisterCallback(CallStateListener listener) {
            listeners.unregister(listener);
        }

        @Override
        public void release() {
            // After kill, every listener is dropped and later register calls no longer add
            // listeners.
            listeners.kill();
        }

        @Override
        public int getState() {
            // Reads the state from CallController, while getStatus and the getters below read the
            // current call from MultiCallService2.
            return CallController.getInstance().getCallState().toInt();
        }

        @Override
        public String getStatus() {
            Call2 call = current();
            // Gives "Idle" when there is no current call.
            return call == null ? Call2.CallState.Idle.name() : call.getState().name();
        }

        @Override
        public String getInfo() {
            Call2 call = current();
            return call == null ? null : call.getRemoteNumber();
        }

        @Override
        public String getValueAt(int index) {
            Call2 call = current();
            if (call == null) return null;
            // Index 0 gives the remote number, 1 the call log's call id, and 2 the call type as a
            // decimal string; any other index gives null.
            switch (index) {
                case 0: return call.getRemoteNumber();
                case 1: return call.getCallLog().getCallId();
                case 2: return String.valueOf(call.getCallType() == null ? Call2.CallType.OTHER.toInt() : call.getCallType().toInt());
                default: return null;
            }
        }

        @Override
        public String queryInfo(String key) {
            return "callId".equals(key) ? callId : null;
        }

        @Override
        public void registerAccount(int idx, String account, String userId, String nickname, String password,
                                    String domain, String authDomain, int port, int transport, boolean enabled, boolean isDefault) {
            VoipManager.getInstance().registerAccount(idx, account, userId, nickname, password, domain, authDomain, port, transport, enabled, isDefault);
        }

        @Override
        public void sendCommand(String command) throws RemoteException {
            // Only "hangup" is acted on; any other command is ignored without an error.
            if ("hangup".equals(command)) stopCall();
        }
    };
}
