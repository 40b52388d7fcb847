package app.logupload;

/** The start of an upload: the archive's size and how it is cut into blocks. */
class PaperUtils {
    private int totalSize;
    private int blockSize;
    private int blockCount;

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }
}
