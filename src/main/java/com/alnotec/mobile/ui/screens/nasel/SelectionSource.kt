package com.alnotec.mobile.ui.screens.nasel

/**
 * How a row came to be selected: by the user's tap, or by moving on after a saved reading. Only
 * AUTO_NEXT focuses the reading field and shows the keyboard.
 */
enum class SelectionSource { MANUAL, AUTO_NEXT }
