/*
 * When invoked from a coroutine, calls execute on the activity's photosDependency value.
 */
package com.alnotec.mobile

import kotlinx.coroutines.CoroutineScope

internal class RepairReadingsLambda(private val activity: MainActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.photosDependency.value.execute()
    }
}
