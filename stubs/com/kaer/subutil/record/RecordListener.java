// Stand-in for the board vendor's call recorder SDK (com.kaer.subutil.record, not served by any
// registry): records the microphone/call source with AudioRecord into a 16-bit mono WAV file.
package com.kaer.subutil.record;

public interface RecordListener {
    void onMessage(String message);

    void onRecordEvent(Recorder.RecordEvent event);
}
