package app.hostclient;

/** Told the host's answer (its JSON text) to an action sent to it. */
public interface ActionNotifyCallback {
    void onNotify(String data);
}
