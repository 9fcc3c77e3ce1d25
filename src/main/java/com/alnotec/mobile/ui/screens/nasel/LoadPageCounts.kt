package com.alnotec.mobile.ui.screens.nasel

import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnotec.mobile.data.repository.NaselRepositoryImpl
import kotlinx.coroutines.CancellationException

/**
 * Compute the line counts for the committed filter:
 *   totalRows       — all vedomost rows in the current selection,
 *   recalculateRows — distinct vedomost rows matching the filter
 *   (0 when no filter is committed).
 * Also loads dkvnom.
 */
internal suspend fun loadPageCounts(vm: NaselViewModel) {
    try {
        val fsbdv = vm.currentCode
        val filter = vm.state.value.filterSql
        val hasFilter = filter.isNotBlank()
        val impl = vm.repository as NaselRepositoryImpl

        val totalRows: Int
        if (hasFilter) {
            // The repository picks the join keyword that fits the filter.
            val join = "${NaselRepositoryImpl.joinKeyword(filter)} " +
                "tblPokaz p ON v.conscode = p.conscode AND p.fsbdvcode = v.fsbdvcode"
            val q = SimpleSQLiteQuery(
                "SELECT COUNT(*) FROM tblVedomost v $join WHERE v.fsbdvcode = ? AND $filter",
                arrayOf(fsbdv)
            )
            totalRows = impl.dao.countRows(q)
        } else {
            val join = "LEFT JOIN tblPokaz p ON v.conscode = p.conscode AND p.fsbdvcode = v.fsbdvcode"
            val q = SimpleSQLiteQuery(
                "SELECT COUNT(*) FROM tblVedomost v $join WHERE v.fsbdvcode = ?",
                arrayOf(fsbdv)
            )
            totalRows = impl.dao.countRows(q)
        }

        // Distinct by vedomost (one vedomost can match several tblPokaz rows),
        // gated on a non-empty filter.
        val recalculateRows = if (!hasFilter) {
            0
        } else {
            val join = "${NaselRepositoryImpl.joinKeyword(filter)} " +
                "tblPokaz p ON v.conscode = p.conscode AND p.fsbdvcode = v.fsbdvcode"
            val q = SimpleSQLiteQuery(
                "SELECT COUNT(DISTINCT v.conscode) FROM tblVedomost v $join " +
                    "WHERE v.fsbdvcode = ? AND $filter",
                arrayOf(fsbdv)
            )
            impl.dao.countRows(q)
        }

        val dkvnom = impl.loadDate(fsbdv)

        vm.state.value = vm.state.value.copy(
            totalCount = totalRows,
            filteredSubscriberCount = recalculateRows,
            subscribersDdata = dkvnom
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        vm.state.value = vm.state.value.copy(isLoading = false, error = "Ошибка: ${e.message}")
    }
}
