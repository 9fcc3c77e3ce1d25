/*
 * Forwards the DOWNLOAD_PHOTOS_PARALLEL value of each Preferences snapshot downstream; a missing
 * key yields false, so the setting reads false until true is stored.
 */
package com.alnotec.mobile.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DownloadPhotosParallelFlowCollector(val `$downstream`: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val _v: Boolean = value[SettingsRepositoryImpl.Keys.DOWNLOAD_PHOTOS_PARALLEL] ?: false
        `$downstream`.emit(_v)
    }
}
