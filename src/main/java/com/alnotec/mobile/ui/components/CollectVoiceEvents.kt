/*
 * Runs the action once for each event the controller emits, ignoring the event's value, and
 * suspends while collecting.
 */
package com.alnotec.mobile.ui.components

import com.alnotec.mobile.util.voice.VoiceController

private suspend fun collectVoiceEvents(controller: VoiceController, action: () -> Unit) {
    controller.events.collect { action() }
}
