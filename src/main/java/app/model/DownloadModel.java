package app.model;

/**
 * A file to fetch: where it is served and the folder and name it is saved under.
 */
public class DownloadModel {
    private final String downloadPath;
    private final String localDir;
    private final String fileName;

    public DownloadModel(String downloadPath, String localDir, String fileName) {
        this.downloadPath = downloadPath;
        this.localDir = localDir;
        this.fileName = fileName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getLocalDir() {
        return localDir;
    }

    public String getFileName() {
        return fileName;
    }
}
