/*
 * Fans call events out to every registered CallListener through one shared dispatcher, which
 * getInstance creates lazily. Listeners are added and removed under the object's lock, and each
 * notify method loops over them in the order they were added. notifyCallStateChanged,
 * notifyIncomingNumber and notifyMissedCall also pass the event to KeCallService, but only while
 * CallUiManager reports its wake lock enabled. The other notify methods reach listeners only.
 */
package cn.cyrelio.callmodule;

import android.util.Log;

import app.callui.CallUiManager;
import log.AppLog;
import app.contacts.ContactBean;

import cn.cyrelio.callmodule.service.KeCallService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AbstractCallController;

public class CallDispatcher {



    public static CallDispatcher instance = null;
    /**
     * Copy-on-write means each notify loop walks a snapshot, so a listener that adds or removes
     * listeners during a callback does not break the loop with a ConcurrentModificationException.
     */
    public List<CallListener> listeners = new CopyOnWriteArrayList<>();


    /**
     * The method is synchronized, so two threads asking at the same moment still share one created
     * dispatcher.
     */
    public static synchronized CallDispatcher getInstance() {
        if (null == instance) {
            instance = new CallDispatcher();
        }
        return instance;
    }



    /**
     * Duplicates are not filtered, so a listener added twice is called twice per event, and one
     * removeListener drops only one of those entries.
     */
    public synchronized void addListener(CallListener listener) {
        AppLog.dFormat("Dispatcher", "addListener ");
        listeners.add(listener);
    }

    public void notifyReady() {
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                l.onCoreReady();
            }
        }
    }


    public synchronized void removeListener(CallListener listener) {
        AppLog.dFormat("Dispatcher", "removeListener ");
        listeners.remove(listener);
    }

    /**
     * 当呼叫状态发生变化时
     * remarkName 针对呼入来电，用来传递对方的备注
     *
     */
    public void notifyCallStateChanged(AbstractCallController controller, Call2 call, int callState, String remarkName) {


        AppLog.dFormat("Dispatcher", "sendCallStateChanged " + callState);
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                // Listeners get the state as a Call2.CallState enum made by fromInt, while
                // KeCallService below is given the raw int.
                l.onCallStateChanged(controller, call, Call2.CallState.fromInt(callState), remarkName);
            }
        }

        // Listeners have already been told by this point; the service leg only runs with the wake
        // lock enabled, and a missing service instance is logged as an error, not thrown.
        if (CallUiManager.getInstance().isWakeLockEnabled()) {
            if (KeCallService.getInstance() != null) {
                KeCallService.getInstance().notifyCallState(call, callState, remarkName);
            } else {
                Log.e("Dispatcher", "KeCallService is null");
            }
        } else
        {
            Log.e("Dispatcher", "isWithRemoteService false");
        }


    }

    /**
     * 当 挂机\手柄 状态发生变化时
     */
    public void notifyHookState(boolean isOffhook, String msg) {
        AppLog.dFormat("Dispatcher", "sendHookState " + isOffhook + "\t" + msg);
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                l.onHookStateChanged(isOffhook, msg);
            }
        }
    }

    /**
     * 来电通知
     * remarkName 针对来电,用来传递对方的备注
     *
     */
    public void notifyIncomingNumber(AbstractCallController controller, Call2 call, String num, String remarkName) {
        AppLog.dFormat("Dispatcher", "sendIncomingNumberRecv " + num);
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                l.onIncomingNumber(controller, call, num, remarkName);
            }
        }

        // Unlike notifyCallStateChanged, a null KeCallService here is skipped without any log.
        if (CallUiManager.getInstance().isWakeLockEnabled()) {
            if (KeCallService.getInstance() != null) {
                KeCallService.getInstance().notifyCallStarted(call, num, remarkName);
            }
        }

    }

    /**
     * 未接电话
     */
    public void notifyMissedCall(AbstractCallController controller, Call2 call,String remoteNumber) {
        // The log reads the number from call, so call must be non-null, even though listeners are
        // given the separate remoteNumber argument.
        AppLog.dFormat("Dispatcher", "sendMissCall " + call.getRemoteNumber());
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                l.onMissedCall(controller, call, remoteNumber);
            }
        }

        if (CallUiManager.getInstance().isWakeLockEnabled()) {
            if (KeCallService.getInstance() != null) {
                KeCallService.getInstance().notifyCallInfo(call, remoteNumber);

            }
        }

    }

    /**
     * 新的来电
     */
    public void notifyOtherIncomingCall(Call2 call) {
        AppLog.dFormat("Dispatcher", "sendOtherIncomingCall ");
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                // New incoming calls go to listeners only and are never forwarded to
                // KeCallService.
                l.onOtherIncomingCall(call);
            }
        }
    }

    /**
     * pstn 是否在线
     */
    public void notifyPstnOnlineState(boolean isOnline, String remoteNumber) {
        AppLog.dFormat("Dispatcher", "sendPstnOnlineState " + isOnline);
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                // The remoteNumber argument reaches listeners in the parameter that CallListener
                // names errMsg.
                l.onPstnOnline(isOnline, remoteNumber);
            }
        }
    }



    /**
     * 对方接起电话
     */
    public void notifyRemoteAccept(AbstractCallController controller, Call2 call, String remoteNumber) {
        AppLog.dFormat("Dispatcher", "sendRemoteAcceptCall ");
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                l.onRemoteAccept(controller, call, remoteNumber);
            }
        }
    }

    /**
     * 当 被呼叫 挂机
     */
    public void notifyRemoteHangup(AbstractCallController controller, Call2 call, String remoteNumber) {
        AppLog.dFormat("Dispatcher", "sendRemoteHangup ");
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                l.onRemoteHangup(controller, call, remoteNumber);
            }
        }
    }

    public void notifyOnlineChanged(boolean isOnline, String remoteNumber) {
        // Writes no log entry before notifying, unlike the other notify methods.
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                l.onOnlineChanged(isOnline, remoteNumber);
            }
        }
    }

    public void notifyDeviceEvent(ContactBean mContact, int status) {
        if (null != listeners && listeners.size() > 0) {
            for (CallListener l : listeners) {
                // The contact and status int are passed through unchanged.
                l.onEvent(mContact, status);
            }
        }
    }
}
