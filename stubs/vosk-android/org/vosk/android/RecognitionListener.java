/*
 * Stand-in for org.vosk.android.RecognitionListener from vosk-android, which the registry does not
 * serve: the callbacks WakeWordManager implements. Hypotheses are Vosk's JSON, e.g. {"text": "..."}.
 */
package org.vosk.android;

public interface RecognitionListener {
    void onPartialResult(String hypothesis);

    void onResult(String hypothesis);

    void onFinalResult(String hypothesis);

    void onError(Exception exception);

    void onTimeout();
}
