package app.logupload;

/** The upload service's answer to a new upload session: the session it made. */
class SessionResponse {
    private boolean success;
    private String message;
    private SessionRequest data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public SessionRequest getData() {
        return data;
    }

    /** An upload session: its id (the cashier id), what to pack (flags 1 logs, 2 database) and how. */
    static class SessionRequest {
        private UploadConfig config;
        private int flags;
        private String cashierId;

        public UploadConfig getConfig() {
            return config;
        }

        public int getFlags() {
            return flags;
        }

        public String getCashierId() {
            return cashierId;
        }
    }
}
