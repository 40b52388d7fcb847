// Stand-in for the board vendor's call recorder SDK (com.kaer.subutil.record, not served by any
// registry): records the microphone/call source with AudioRecord into a 16-bit mono WAV file.
package com.kaer.subutil.record;

import android.content.Context;

/** Entry of the recorder SDK: keeps the context and the event listener, stops the recording. */
public class RecordManager {
    private static final RecordManager instance = new RecordManager();
    Context context;
    boolean autoRecord;
    RecordListener listener;

    public static RecordManager getInstance() {
        return instance;
    }

    public void init(Context context, boolean autoRecord) {
        this.context = context.getApplicationContext();
        this.autoRecord = autoRecord;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void stop() {
        CallRecorder.getInstance().stopRecord();
    }

    void event(Recorder.RecordEvent event, String message) {
        RecordListener l = listener;
        if (l != null) {
            l.onRecordEvent(event);
            l.onMessage(message);
        }
    }
}
