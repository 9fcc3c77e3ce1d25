/*
 * Predicate over VoiceController.Handler values that accepts a handler exactly when its id equals
 * s.
 */
package com.alnotec.mobile.util.voice

class HandlerFilter(private val s: String, private val ruk: Int) : (VoiceController.Handler) -> Boolean {
    override fun invoke(h: VoiceController.Handler): Boolean = when (ruk) {
        0 -> h.id == s
        else -> h.id == s
    }
}
