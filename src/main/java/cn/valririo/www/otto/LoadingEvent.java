package cn.valririo.www.otto;

/**
 * Result of a background job that a screen waits for, matched by the tag the screen passed on;
 * status 1 is success, otherwise msg tells why it failed.
 */
public class LoadingEvent {
    private String tag;

    private int status;

    private String msg;

    public LoadingEvent(String tag, int status, String msg) {
        this.tag = tag;
        this.status = status;
        this.msg = msg;
    }

    public String getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
