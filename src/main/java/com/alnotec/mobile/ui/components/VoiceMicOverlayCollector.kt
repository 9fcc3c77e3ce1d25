/*
 * A FlowCollector that runs the given callback on every emission, ignoring the value.
 */
package com.alnotec.mobile.ui.components

import kotlinx.coroutines.flow.FlowCollector

private class VoiceMicOverlayCollector<T>(
    private val action: () -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action()
}
