/*
 * Holds one immutable snapshot of the subscriber list screen: the current page of rows and their
 * meters, the filter and quick search, paging counts, sync progress, the selected row and meter
 * with the reading being typed, and the send check and progress. A change never mutates a
 * snapshot; it builds a new one through a copy. initial() supplies the starting snapshot. The
 * companion copy builds a changed snapshot from a bitmask plus a full argument list, doing the
 * same job as the generated data-class copy.
 */
package com.alnotec.mobile.ui.screens.nasel

import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.model.SendProgress
import java.util.Date

/**
 * As a data class, two states are equal only when every field is equal, so code comparing an old
 * and a new snapshot sees a change only when some field actually differs. The generated copy is
 * shallow, so lists and maps held here are shared with every copy and should be treated as
 * read-only.
 */
data class NaselState(
    val items: List<NaselItem>,
    val meters: List<Pokaz>,
    val isLoading: Boolean,
    val error: String?,
    val message: String?,
    val filter: String,
    val filterSql: String,
    val quickField: QuickFilterField,
    val quickQuery: String,
    val page: Int,
    val pageSize: Int,
    val totalCount: Int,
    val filteredSubscriberCount: Int,
    val isSyncing: Boolean,
    val syncProgress: Float,
    val syncTitle: String,
    val selectedItem: NaselItem?,
    val selectedMeter: Pokaz?,
    val readingInput: String,
    val meterStatus: Map<Int, Pair<Int, Int>>,
    val metersDdata: Date?,
    val subscribersDdata: Date?,
    val naselAbonFontSize: Int,
    val naselMeterFontSize: Int,
    val sendPrecheck: SendPrecheck?,
    val sendProgress: SendProgress?,
    val showUnsentAlert: Boolean,
    val autoSelectFirst: Boolean,
    val selectionSource: SelectionSource,
) {
    companion object {
        /** The state a new list starts from: empty, first page, 20 rows a page. */
        fun initial() = NaselState(
            items = emptyList(), meters = emptyList(), isLoading = false, error = null, message = null,
            filter = "", filterSql = "", quickField = QuickFilterField.NAME, quickQuery = "",
            page = 0, pageSize = 20, totalCount = 0, filteredSubscriberCount = 0,
            isSyncing = false, syncProgress = 0f, syncTitle = "",
            selectedItem = null, selectedMeter = null, readingInput = "", meterStatus = emptyMap(),
            metersDdata = null, subscribersDdata = null, naselAbonFontSize = 13, naselMeterFontSize = 10,
            sendPrecheck = null, sendProgress = null, showUnsentAlert = false, autoSelectFirst = true,
            selectionSource = SelectionSource.MANUAL,
        )

        /**
         * copy() for Java callers: each set bit of mask keeps that field of [s] (bit 0 = items),
         * each clear bit takes the value passed.
         */
        @JvmStatic
        fun copy(
            s: NaselState, items: List<NaselItem>?, meters: List<Pokaz>?, isLoading: Boolean, error: String?,
            message: String?, filter: String?, filterSql: String?, quickField: QuickFilterField?, quickQuery: String?,
            page: Int, pageSize: Int, totalCount: Int, filteredSubscriberCount: Int, isSyncing: Boolean,
            syncProgress: Float, syncTitle: String?, selectedItem: NaselItem?, selectedMeter: Pokaz?,
            readingInput: String?, meterStatus: Map<Int, Pair<Int, Int>>?, metersDdata: Date?, subscribersDdata: Date?,
            naselAbonFontSize: Int, naselMeterFontSize: Int, sendPrecheck: SendPrecheck?, sendProgress: SendProgress?,
            showUnsentAlert: Boolean, autoSelectFirst: Boolean, selectionSource: SelectionSource?, mask: Int,
        ): NaselState {
            // keep tests one bit of mask. With mask = 5 (binary 101), bits 0 and 2 are set, so
            // items and isLoading come from s, while meters (bit 1) takes the passed argument.
            // Bits 0 to 28 are used, one per field in declaration order, and higher bits have no
            // effect. So mask = (1 shl 29) - 1 returns a state equal to s, and mask = 0 takes
            // every argument.
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            // When a field's bit is clear, the passed value is used as is. Nullable fields such as
            // error, message or selectedItem can be cleared by passing null. Items, meters,
            // filter, filterSql, quickField, quickQuery, syncTitle, readingInput, meterStatus and
            // selectionSource go through !! and throw NullPointerException when null. Primitive
            // arguments must always be passed, but they are ignored when their bit is set.
            return s.copy(
                items = if (keep(0)) s.items else items!!,
                meters = if (keep(1)) s.meters else meters!!,
                isLoading = if (keep(2)) s.isLoading else isLoading,
                error = if (keep(3)) s.error else error,
                message = if (keep(4)) s.message else message,
                filter = if (keep(5)) s.filter else filter!!,
                filterSql = if (keep(6)) s.filterSql else filterSql!!,
                quickField = if (keep(7)) s.quickField else quickField!!,
                quickQuery = if (keep(8)) s.quickQuery else quickQuery!!,
                page = if (keep(9)) s.page else page,
                pageSize = if (keep(10)) s.pageSize else pageSize,
                totalCount = if (keep(11)) s.totalCount else totalCount,
                filteredSubscriberCount = if (keep(12)) s.filteredSubscriberCount else filteredSubscriberCount,
                isSyncing = if (keep(13)) s.isSyncing else isSyncing,
                syncProgress = if (keep(14)) s.syncProgress else syncProgress,
                syncTitle = if (keep(15)) s.syncTitle else syncTitle!!,
                selectedItem = if (keep(16)) s.selectedItem else selectedItem,
                selectedMeter = if (keep(17)) s.selectedMeter else selectedMeter,
                readingInput = if (keep(18)) s.readingInput else readingInput!!,
                meterStatus = if (keep(19)) s.meterStatus else meterStatus!!,
                metersDdata = if (keep(20)) s.metersDdata else metersDdata,
                subscribersDdata = if (keep(21)) s.subscribersDdata else subscribersDdata,
                naselAbonFontSize = if (keep(22)) s.naselAbonFontSize else naselAbonFontSize,
                naselMeterFontSize = if (keep(23)) s.naselMeterFontSize else naselMeterFontSize,
                sendPrecheck = if (keep(24)) s.sendPrecheck else sendPrecheck,
                sendProgress = if (keep(25)) s.sendProgress else sendProgress,
                showUnsentAlert = if (keep(26)) s.showUnsentAlert else showUnsentAlert,
                autoSelectFirst = if (keep(27)) s.autoSelectFirst else autoSelectFirst,
                selectionSource = if (keep(28)) s.selectionSource else selectionSource!!,
            )
        }
    }
}
