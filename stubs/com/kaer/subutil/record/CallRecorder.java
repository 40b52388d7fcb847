// Stand-in for the board vendor's call recorder SDK (com.kaer.subutil.record, not served by any
// registry): records the microphone/call source with AudioRecord into a 16-bit mono WAV file.
package com.kaer.subutil.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records one call at a time to the WAV file asked for. stopRecord ends the recording, completes
 * the WAV header and then calls the finish listener with the file.
 */
public class CallRecorder {
    public interface OnRecordFinishListener {
        void onFinish(File file);
    }

    private static final int RATE = 8000;
    private static final CallRecorder instance = new CallRecorder();

    private OnRecordFinishListener finishListener;
    private volatile boolean recording;
    private Thread worker;
    private File file;

    public static CallRecorder getInstance() {
        return instance;
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        finishListener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    /** The three strings are the record's id, the other party's number and its name. */
    public synchronized void startRecord(Context context, String filePath, RecordStorageConfig config,
                                         String recordId, String number, String name) {
        if (recording) stopRecord();
        final File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        int bufSize = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1600);
        final AudioRecord audio = new AudioRecord(config.getAudioSource(), RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufSize);
        final byte[] buf = new byte[bufSize];
        recording = true;
        audio.startRecording();
        RecordManager.getInstance().event(Recorder.RecordEvent.START, number);
        worker = new Thread(() -> {
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                out.write(new byte[44]);
                int total = 0;
                while (recording) {
                    int n = audio.read(buf, 0, buf.length);
                    if (n > 0) {
                        out.write(buf, 0, n);
                        total += n;
                        // a device's read waits for the sound; keep to real time where it does not
                        Thread.sleep(n * 1000L / (RATE * 2));
                    }
                }
                out.seek(0);
                out.write(wavHeader(total));
            } catch (IOException | InterruptedException e) {
                RecordManager.getInstance().event(Recorder.RecordEvent.ERROR, e.getMessage());
            } finally {
                audio.stop();
                audio.release();
            }
        }, "CallRecorder");
        worker.start();
        this.file = file;
    }

    public void stopRecord() {
        Thread t;
        File done;
        synchronized (this) {
            if (!recording) return;
            recording = false;
            t = worker;
            done = file;
        }
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        RecordManager.getInstance().event(Recorder.RecordEvent.STOP, done.getAbsolutePath());
        OnRecordFinishListener l = finishListener;
        if (l != null) l.onFinish(done);
    }

    private static byte[] wavHeader(int dataLen) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataLen, 4);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, 1, 2);
        le(h, 24, RATE, 4);
        le(h, 28, RATE * 2, 4);
        le(h, 32, 2, 2);
        le(h, 34, 16, 2);
        put(h, 36, "data");
        le(h, 40, dataLen, 4);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < s.length(); i++) h[at + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] h, int at, int v, int n) {
        for (int i = 0; i < n; i++) h[at + i] = (byte) (v >> (8 * i));
    }
}
