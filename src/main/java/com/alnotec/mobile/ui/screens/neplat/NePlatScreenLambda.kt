/*
 * One function object serves two screen callbacks, and the secondary constructor used decides
 * which. The state-taking constructor builds a list filler that is invoked with a LazyListScope.
 * The record-taking constructor builds a save handler that is invoked with the edited text. Both
 * share the view model and the editingRecord holder, and the save handler clears that holder after
 * it starts the write.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alnotec.mobile.domain.model.NePlatKvit

/**
 * Screen callbacks: mode 0 fills the record list, mode 1 saves edited notes of a record.
 */
class NePlatScreenLambda private constructor(
    private val mode: Int,
    private val target: Any,
    private val viewModel: NePlatViewModel,
    private val editingRecord: MutableState<String?>,
) : (Any?) -> Unit {

    constructor(
        state: State<NePlatUiState>,
        viewModel: NePlatViewModel,
        editingRecord: MutableState<String?>,
    ) : this(0, state, viewModel, editingRecord)

    constructor(
        viewModel: NePlatViewModel,
        record: NePlatKvit,
        editingRecord: MutableState<String?>,
    ) : this(1, record, viewModel, editingRecord)

    override fun invoke(arg: Any?) {
        // Mode is fixed at construction, so target is cast to the type that matching constructor
        // stored; any non-zero mode takes the save branch.
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val state = target as State<NePlatUiState>
                val scope = arg as LazyListScope
                val records = state.value.records
                // Keying rows by conscode lets Compose keep each row's state across reloads and
                // filtering; two records with the same conscode would make Compose throw.
                scope.itemsIndexed(records, key = { _, record -> record.conscode }) { _, record ->
                    NePlatRecordItem(record, viewModel, state, editingRecord)
                }
            }
            else -> {
                val record = target as NePlatKvit
                val notes = arg as String
                viewModel.updateNotes(record.conscode, notes)
                // Editing ends right away, while the notes write still runs later in the view
                // model scope.
                editingRecord.value = null
            }
        }
    }
}
