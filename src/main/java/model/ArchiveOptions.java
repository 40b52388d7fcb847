package model;

/** What goes into an archive being written, and the path its entry names are relative to. */
public class ArchiveOptions {
    private final boolean includeRootFolder;
    private String basePath;

    public ArchiveOptions(boolean includeRootFolder) {
        this.includeRootFolder = includeRootFolder;
    }

    public boolean isIncludeRootFolder() {
        return includeRootFolder;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
