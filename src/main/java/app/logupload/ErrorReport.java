package app.logupload;

/** Tells the upload service why a session's upload failed. */
class ErrorReport {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
