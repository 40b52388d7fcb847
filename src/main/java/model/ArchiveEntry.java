package model;

/** One entry of a zip's directory. */
public class ArchiveEntry {
    private final String fileName;
    private final long size;

    public ArchiveEntry(String fileName, long size) {
        this.fileName = fileName;
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    /** Uncompressed size in bytes. */
    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return fileName.endsWith("/");
    }
}
