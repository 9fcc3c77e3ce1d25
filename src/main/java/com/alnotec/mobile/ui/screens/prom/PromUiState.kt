/*
 * Holds the prom screen's whole state as one immutable value. It covers the loaded Prom and Reason
 * lists, the selected item with its reading input and reason id, loading and sync flags with
 * progress, error and message text, font sizes, and send precheck and progress. Any change
 * produces a new instance, and the defaults give the starting state. The companion copy lets Java
 * code build a changed state in one call, with a bitmask choosing which fields come from the old
 * state.
 */
package com.alnotec.mobile.ui.screens.prom

import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.model.Reason
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.model.SendProgress
import java.util.Date

data class PromUiState(
    val items: List<Prom> = emptyList(),
    val reasons: List<Reason> = emptyList(),
    val selectedItem: Prom? = null,
    val readingInput: String = "",
    val selectedReasonId: Int = 0,
    val filterSql: String = "",
    val isLoading: Boolean = false,
    val isSyncing: Boolean = false,
    val syncProgress: Float = 0f,
    val error: String? = null,
    val message: String? = null,
    val ddata: Date? = null,
    val promAbonFontSize: Int = 10,
    val promMeterFontSize: Int = 10,
    val sendPrecheck: SendPrecheck? = null,
    val sendProgress: SendProgress? = null,
    val autoFocusInput: Boolean = false
) {
    companion object {
        /**
         * copy() for Java callers: each set bit of mask keeps that field of [s] (bit 0 = items),
         * each clear bit takes the value passed.
         */
        @JvmStatic
        fun copy(
            s: PromUiState, items: List<Prom>?, reasons: List<Reason>?, selectedItem: Prom?, readingInput: String?,
            selectedReasonId: Int, filterSql: String?, isLoading: Boolean, isSyncing: Boolean, syncProgress: Float,
            error: String?, message: String?, ddata: Date?, promAbonFontSize: Int, promMeterFontSize: Int,
            sendPrecheck: SendPrecheck?, sendProgress: SendProgress?, autoFocusInput: Boolean, mask: Int,
        ): PromUiState {
            // Tests one bit, so for bit 9 (error) it checks mask and 512. A mask of 0x1FFFF sets
            // bits 0 to 16 and returns a copy equal to s, while 0x1FDFF replaces only error.
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            // When the bit for items, reasons, readingInput or filterSql is clear, that argument
            // must be non-null, or !! throws NullPointerException. The nullable fields instead
            // take a passed null as is, which clears them.
            return PromUiState(
                items = if (keep(0)) s.items else items!!,
                reasons = if (keep(1)) s.reasons else reasons!!,
                selectedItem = if (keep(2)) s.selectedItem else selectedItem,
                readingInput = if (keep(3)) s.readingInput else readingInput!!,
                selectedReasonId = if (keep(4)) s.selectedReasonId else selectedReasonId,
                filterSql = if (keep(5)) s.filterSql else filterSql!!,
                isLoading = if (keep(6)) s.isLoading else isLoading,
                isSyncing = if (keep(7)) s.isSyncing else isSyncing,
                syncProgress = if (keep(8)) s.syncProgress else syncProgress,
                error = if (keep(9)) s.error else error,
                message = if (keep(10)) s.message else message,
                ddata = if (keep(11)) s.ddata else ddata,
                promAbonFontSize = if (keep(12)) s.promAbonFontSize else promAbonFontSize,
                promMeterFontSize = if (keep(13)) s.promMeterFontSize else promMeterFontSize,
                sendPrecheck = if (keep(14)) s.sendPrecheck else sendPrecheck,
                sendProgress = if (keep(15)) s.sendProgress else sendProgress,
                autoFocusInput = if (keep(16)) s.autoFocusInput else autoFocusInput,
            )
        }
    }
}
