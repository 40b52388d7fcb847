/*
 * Implements every CallListener callback as an empty body. A listener can extend it and override
 * only the events it cares about, while all the others do nothing.
 */
package cn.cyrelio.callmodule;

import app.contacts.ContactBean;

import unnamed.AbstractCallController;

public class CallListenerAdapter implements CallListener {
    /**
     * Left empty on purpose. Because of that, a subclass that skips an override quietly ignores
     * the event rather than failing.
     */
    @Override
    public void onCoreReady() {

    }

    @Override
    public void onCallStateChanged(AbstractCallController controller, Call2 call, Call2.CallState callState, String remarkName) {

    }

    @Override
    public void onIncomingNumber(AbstractCallController controller, Call2 call, String remoteNumber, String remarkName) {

    }

    @Override
    public void onRemoteHangup(AbstractCallController controller, Call2 call, String remoteNumber) {

    }

    @Override
    public void onMissedCall(AbstractCallController controller, Call2 call, String remoteNumber) {

    }

    @Override
    public void onRemoteAccept(AbstractCallController controller, Call2 call, String remoteNumber) {

    }

    @Override
    public void onPstnOnline(boolean isOnline, String errMsg) {

    }

    @Override
    public void onOtherIncomingCall(Call2 call) {

    }

    @Override
    public void onHookStateChanged(boolean isOffhook, String errMsg) {

    }

    @Override
    public void onOnlineChanged(boolean isOnline, String errMsg) {

    }

    @Override
    public void onEvent(ContactBean mContact, int state) {

    }
}
