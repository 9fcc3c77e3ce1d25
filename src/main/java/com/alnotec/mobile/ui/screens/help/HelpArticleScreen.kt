/*
 * Shows help articles from helpArticles. With FAQ_SLUG it shows every article in list order, each
 * with its title as a heading. With any other slug it shows only the articles whose slug matches,
 * and only their summaries. The bar title and the not-found text are chosen from the slug and from
 * how many articles matched.
 */
package com.alnotec.mobile.ui.screens.help

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.repository.SettingsRepository
import org.koin.compose.koinInject

/** Статья справки по её slug; [FAQ_SLUG] shows all articles one after another. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpArticleScreen(
    slug: String,
    onBack: () -> Unit,
    settingsRepository: SettingsRepository = koinInject(),
) {
    // filter keeps every match, so a repeated slug shows every matching article, while the title
    // comes from the first.
    val articles = if (slug == FAQ_SLUG) helpArticles else helpArticles.filter { it.slug == slug }
    // The FAQ check comes first, so FAQ keeps its own title even when helpArticles is empty.
    val title = when {
        slug == FAQ_SLUG -> "Вопросы и ответы"
        articles.isEmpty() -> "Справка"
        else -> articles.first().title
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = articleBackIcon) },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // An unknown slug, or FAQ with no articles at all, shows this line.
            if (articles.isEmpty()) {
                Text("Статья не найдена.", style = MaterialTheme.typography.bodyLarge)
            }
            articles.forEach { article ->
                if (slug == FAQ_SLUG) {
                    Text(article.title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                }
                Text(article.summary, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}
