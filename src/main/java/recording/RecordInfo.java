package recording;

/**
 * Recording state of one call: whether it is recorded and the file it is recorded to.
 */
public class RecordInfo {
    public boolean start;
    public String filePath;

    @Override
    public String toString() {
        return "RecordInfo{start=" + start + ", filePath='" + filePath + "'}";
    }
}
