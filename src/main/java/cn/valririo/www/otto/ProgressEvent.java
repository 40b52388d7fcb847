package cn.valririo.www.otto;

/**
 * Progress of the data sync in percent; 100 is done, -1 failed, 666 the end of a manual sync.
 */
public class ProgressEvent {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
