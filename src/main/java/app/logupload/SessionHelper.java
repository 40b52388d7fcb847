package app.logupload;

/** The upload service's answer to a step of an upload session. */
class SessionHelper {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
