/*
 * Turns on wake-word listening when the microphone permission is already granted. Otherwise it
 * asks for that permission through the given launcher.
 */
package com.alnotec.mobile.ui.components

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat
import com.alnotec.mobile.util.voice.WakeWordManager

private suspend fun requestMicPermission(
    wakeWordManager: WakeWordManager,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    context: Context
) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
        PackageManager.PERMISSION_GRANTED) {
        wakeWordManager.enable()
    } else {
        // This branch does not enable anything itself; the outcome depends on whatever handles the
        // launcher's Boolean result.
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }
}
