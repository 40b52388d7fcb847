// Stand-in for the board vendor's call recorder SDK (com.kaer.subutil.record, not served by any
// registry): records the microphone/call source with AudioRecord into a 16-bit mono WAV file.
package com.kaer.subutil.record;

import android.media.MediaRecorder;
import android.os.Environment;

public class RecordStorageConfig {
    public enum AudioFormat { WAV }

    /** Root folder of the recorder's files. */
    public static String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KeRecord";

    private boolean autoRecordInCall;
    private boolean autoDelRecord = true;
    private AudioFormat audioFormat = AudioFormat.WAV;
    private int audioSource = MediaRecorder.AudioSource.MIC;

    public boolean isAutoRecordInCall() { return autoRecordInCall; }

    public void setAutoRecordInCall(boolean autoRecordInCall) { this.autoRecordInCall = autoRecordInCall; }

    public boolean isAutoDelRecord() { return autoDelRecord; }

    public void setAutoDelRecord(boolean autoDelRecord) { this.autoDelRecord = autoDelRecord; }

    public String getRecordDir() { return storagePath + "/Record"; }

    public void setAudioFormat(AudioFormat format) { audioFormat = format; }

    public AudioFormat getAudioFormat() { return audioFormat; }

    public void setAudioSource(int source) { audioSource = source; }

    public int getAudioSource() { return audioSource; }
}
