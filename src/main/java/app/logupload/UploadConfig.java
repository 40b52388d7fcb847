package app.logupload;

/** How a session's files are packed: the days of logs wanted ("yyyy-MM-dd", none for all). */
class UploadConfig {
    private int mode;
    private String startDate;
    private String endDate;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
