/*
 * A plain holder of seven private fields, each written only through its own setter. It has no
 * getters, so nothing in the class reads the values back; the fields' names and values are the
 * whole content of the request.
 */
package app.logupload;

/** Asks the upload service for a session for an upload task of the back office. */
class SessionCreateRequest {
    private String taskId;
    private String account;
    private String cashierId;
    private int flags;
    private String archiveName;
    private String deviceId;
    private String version;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setArchiveName(String archiveName) {
        this.archiveName = archiveName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
