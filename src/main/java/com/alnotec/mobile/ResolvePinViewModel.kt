/*
 * Resolves PinViewModel through Koin as an AndroidX ViewModel kept in the activity's
 * ViewModelStore, so calls on the same activity return the stored instance.
 */
package com.alnotec.mobile

import androidx.activity.ComponentActivity
import com.alnotec.mobile.ui.screens.pin.PinViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class ResolvePinViewModel(
    private val activity: ComponentActivity
) : () -> PinViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): PinViewModel {
        val viewModelStore = activity.viewModelStore
        val extras = activity.defaultViewModelCreationExtras
        val koinScope = activity.getKoinScope()
        // Because no qualifier or parameters are given, the default PinViewModel definition is
        // used.
        return resolveViewModel(
            PinViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = koinScope,
            parameters = null
        )
    }
}
