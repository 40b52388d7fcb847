package archive;

import java.io.IOException;

import model.SessionHelper;
import progress.ProgressTracker;

/**
 * Base of the archive tasks: measures the work, then runs it, telling the listener how far it got.
 */
public abstract class TaskRunner<P extends TaskRunner.TaskParams> {

    public interface Listener {
        void onProgress(long done, long total);
    }

    private final Listener listener;
    private ProgressTracker tracker;

    protected TaskRunner(Listener listener) {
        this.listener = listener;
    }

    public void execute(P params) throws IOException {
        tracker = new ProgressTracker(computeSize(params));
        extractTo(params, tracker);
        onEntryDone();
    }

    /** Reports the progress so far. */
    protected void onEntryDone() {
        if (listener != null) {
            listener.onProgress(tracker.getDone(), tracker.getTotal());
        }
    }

    protected abstract long computeSize(P params) throws IOException;

    protected abstract void extractTo(P params, ProgressTracker callback) throws IOException;

    public static class TaskParams {
        protected final SessionHelper session;

        public TaskParams(SessionHelper session) {
            this.session = session;
        }
    }
}
