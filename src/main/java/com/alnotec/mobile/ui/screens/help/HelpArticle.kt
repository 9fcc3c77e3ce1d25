/*
 * Holds one help article's slug, title and summary as an immutable value.
 */
package com.alnotec.mobile.ui.screens.help

data class HelpArticle(
    val slug: String,
    val title: String,
    val summary: String
)
