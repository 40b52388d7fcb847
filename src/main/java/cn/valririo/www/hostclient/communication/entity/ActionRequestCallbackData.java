package cn.valririo.www.hostclient.communication.entity;

import app.hostclient.ActionNotifyCallback;

/** An action the extension asks the host to run; the host's answer goes to the notify callback. */
public class ActionRequestCallbackData {
    private String action;
    private transient ActionNotifyCallback notifyCallback;

    public ActionRequestCallbackData(String action) {
        this.action = action;
    }

    public ActionNotifyCallback getNotifyCallback() {
        return notifyCallback;
    }

    public void setNotifyCallback(ActionNotifyCallback notifyCallback) {
        this.notifyCallback = notifyCallback;
    }
}
