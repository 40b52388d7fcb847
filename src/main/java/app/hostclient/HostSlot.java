/*
 * Plain mutable holder of a tag, payload, mode, status, retry count and timestamp.
 */
package app.hostclient;

public class HostSlot {
    public Object tag;
    public Object payload;
    public int mode;
    public int status;
    public int retries;
    public long timestamp;
}
