/*
 * Reports TextToSpeech engine startup into Compose state: onInit writes true into the held
 * MutableState for status 0 and false for any other status.
 */
package tts;

import android.speech.tts.TextToSpeech;

import androidx.compose.runtime.MutableState;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final MutableState ready;

    public TtsInitListener(MutableState ready) {
        this.ready = ready;
    }

    @Override
    public final void onInit(int i) {
        // status 0 means the engine initialized successfully
        Boolean initialized = i == 0;
        // Writing the state notifies any composable that reads it, so the UI can react once the
        // engine reports.
        ready.setValue(initialized);
    }
}
