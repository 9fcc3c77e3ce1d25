/*
 * Lists the help articles as tappable cards in a scrolling column and ends the list with a button
 * for the FAQ page. Both kinds of tap build a route with Routes.helpRoute from a slug and pass it
 * to onOpen, so navigation stays with the caller and this screen keeps no state of its own. The
 * article data is the fixed helpArticles collection, and the top bar title, back icon and button
 * text come from the shared composable values helpTitle, backIcon and openFaqText.
 */
package com.alnotec.mobile.ui.screens.help

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.ui.navigation.Routes

/** Slug of the page that shows every article as question and answer. */
const val FAQ_SLUG = "faq"

/** Список статей справки; [onOpen] gets the route of the chosen article. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpScreen(onBack: () -> Unit, onOpen: (String) -> Unit) {
    // The Scaffold's inner padding is applied to the list below, so the first card starts beneath
    // the top bar rather than under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = helpTitle,
                navigationIcon = { IconButton(onClick = onBack, content = backIcon) },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Cards are keyed by slug, and LazyColumn requires its keys to be distinct, so every
            // article needs its own slug. The same slug also becomes the route argument on tap.
            items(helpArticles, key = { it.slug }) { article ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onOpen(Routes.helpRoute(article.slug)) },
                ) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(article.title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                        // The summary is cut to two lines with an ellipsis, so a long summary
                        // cannot stretch its card.
                        Text(
                            article.summary,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            item {
                OutlinedButton(
                    onClick = { onOpen(Routes.helpRoute(FAQ_SLUG)) },
                    modifier = Modifier.fillMaxWidth(),
                    content = openFaqText,
                )
            }
        }
    }
}
