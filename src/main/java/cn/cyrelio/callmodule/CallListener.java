/*
 * Declares the callbacks that CallDispatcher calls for each call and device event. Implementations
 * must provide every method; extending CallListenerAdapter avoids that. The dispatcher fills the
 * errMsg parameters with whatever string it was given, such as its remoteNumber or msg argument.
 */
package cn.cyrelio.callmodule;

import app.contacts.ContactBean;

import unnamed.AbstractCallController;

public interface CallListener {
    void onCoreReady();
    void onCallStateChanged(AbstractCallController controller, Call2 call, Call2.CallState callState, String remarkName);
    void onIncomingNumber(AbstractCallController controller, Call2 call, String remoteNumber, String remarkName);
    void onRemoteHangup(AbstractCallController controller, Call2 call, String remoteNumber);
    void onMissedCall(AbstractCallController controller, Call2 call, String remoteNumber);
    void onRemoteAccept(AbstractCallController controller, Call2 call, String remoteNumber);
    void onPstnOnline(boolean isOnline, String errMsg);
    void onOtherIncomingCall(Call2 call);
    void onHookStateChanged(boolean isOffhook, String errMsg);
    void onOnlineChanged(boolean isOnline, String errMsg);

    void onEvent(ContactBean mContact, int state);
}
