/*
 * Sets the given submit flag to true. Nothing here ever sets it back to false.
 */
package com.alnotec.mobile.ui.screens.login

import androidx.compose.runtime.MutableState

suspend fun setSubmitFlagEffect(
    submitFlag: MutableState<Boolean>
) {
    submitFlag.value =
        true
}
