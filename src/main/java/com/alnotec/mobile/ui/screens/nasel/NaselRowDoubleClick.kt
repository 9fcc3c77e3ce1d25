/*
 * Builds a double-click callback that passes the vedomost's conscode to onSelectTab.
 */
package com.alnotec.mobile.ui.screens.nasel

import com.alnotec.mobile.domain.model.Vedomost

internal fun NaselRowDoubleClick(
    onSelectTab: (Int?) -> Unit,
    vedomost: Vedomost
): () -> Unit =
    {
        onSelectTab(vedomost.conscode)
    }
