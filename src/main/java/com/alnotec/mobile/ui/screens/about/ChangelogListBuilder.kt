/*
 * Fills a lazy list with a version header, then one item per release from Changelog.releases, then
 * a closing footer item, in that order.
 */
package com.alnotec.mobile.ui.screens.about

import androidx.compose.foundation.lazy.LazyListScope

class ChangelogListBuilder(val color: Long) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { VersionHeaderItem(color) }
        val releases = Changelog.releases

        // No key is given, so release items are identified by position.
        scope.items(
            count = releases.size,
            key = null,
            contentType = ReleaseContentType(releases),
            itemContent = ReleaseItem(releases)
        )

        scope.item(content = sectionLambda)
    }
}
