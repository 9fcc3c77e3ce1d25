/*
 * Fills a lazy list with one item per record in the current SvodUiState, read from uiState each
 * time the builder runs. Keys come from each record's whcode, content types from
 * SvodContentTypeLambda, and item bodies from a composable wrapping SvodItemLambda, which also
 * receives the scroll state, view model, click callback and uiState.
 */
package app.pelbezo

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import com.alnotec.mobile.domain.model.Proverka
import com.alnotec.mobile.ui.screens.svod.SvodContentTypeLambda
import com.alnotec.mobile.ui.screens.svod.SvodItemLambda
import com.alnotec.mobile.ui.screens.svod.SvodKeyLambda
import com.alnotec.mobile.ui.screens.svod.SvodUiState
import com.alnotec.mobile.ui.screens.svod.SvodViewModel
import com.alnotec.mobile.ui.screens.svod.itemSpacing

internal class SvodListBuilder(
    private val uiState: State<*>,
    private val scrollState: ScrollState,
    private val viewModel: SvodViewModel,
    private val onItemClick: (Proverka) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        val spacing = itemSpacing
        // uiState must hold a SvodUiState; the same records list goes to the key, content type and
        // item lambdas, so their index lookups agree.
        val records = (uiState.value as SvodUiState).records
        list.items(
            count = records.size,
            key = SvodKeyLambda(WhcodeExtractor(), records),
            contentType = SvodContentTypeLambda(records),
            itemContent = composableLambdaInstance(
                -1091073711,
                true,
                SvodItemLambda(records, scrollState, viewModel, onItemClick, uiState),
            ) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
