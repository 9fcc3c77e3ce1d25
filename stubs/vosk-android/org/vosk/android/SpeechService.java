/*
 * Stand-in for org.vosk.android.SpeechService from vosk-android, which the registry does not serve:
 * only the members WakeWordManager calls. The microphone is a device: audio comes from Android's
 * AudioRecord (16-bit mono PCM; a shadow under Robolectric) and goes to the desktop org.vosk
 * Recognizer; its hypotheses reach the listener on the main thread.
 */
package org.vosk.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.vosk.Recognizer;

public class SpeechService {
    private final Recognizer recognizer;
    private final AudioRecord recorder;
    private final int bufferSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread thread;
    private volatile boolean running;

    public SpeechService(Recognizer recognizer, float sampleRate) throws IOException {
        this.recognizer = recognizer;
        // Reads of 0.2 s of audio.
        bufferSize = Math.round(sampleRate * 0.2f) * 2;
        recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, (int) sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            recorder.release();
            throw new IOException("Failed to initialize recorder. Microphone might be already in use.");
        }
    }

    /** Starts reading the microphone; false when already listening. */
    public boolean startListening(RecognitionListener listener) {
        if (thread != null) return false;
        running = true;
        thread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            recorder.startRecording();
            while (running) {
                int n = recorder.read(buffer, 0, buffer.length);
                if (n < 0) {
                    mainHandler.post(() -> listener.onError(new IOException("Audio read failed: " + n)));
                    break;
                }
                if (recognizer.acceptWaveForm(buffer, n)) {
                    String result = recognizer.getResult();
                    mainHandler.post(() -> listener.onResult(result));
                } else {
                    String partial = recognizer.getPartialResult();
                    mainHandler.post(() -> listener.onPartialResult(partial));
                }
            }
            recorder.stop();
            String last = recognizer.getFinalResult();
            mainHandler.post(() -> listener.onFinalResult(last));
        });
        thread.start();
        return true;
    }

    /** Stops reading; the last hypothesis goes to onFinalResult. False when not listening. */
    public boolean stop() {
        if (thread == null) return false;
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        return true;
    }

    public void shutdown() {
        stop();
        recorder.release();
    }
}
