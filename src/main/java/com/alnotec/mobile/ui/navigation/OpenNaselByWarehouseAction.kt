/*
 * Opens the nasel destination filtered to one warehouse, but only when the DAO reports a record
 * with that warehouse code; otherwise invoking it does nothing.
 */
package com.alnotec.mobile.ui.navigation

import androidx.navigation.NavHostController
import com.alnotec.mobile.data.local.dao.PokazDao
import kotlinx.coroutines.CoroutineScope

internal class OpenNaselByWarehouseAction(
    private val dao: PokazDao,
    private val warehouseCode: Int,
    private val navController: NavHostController
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        if (dao.existsByWarehouseCode(warehouseCode)) {
            // Navigating first makes currentBackStackEntry the new destination, not the calling
            // screen.
            navController.navigate("nasel")
            // Hands the warehouse filter to the screen that was just opened
            navController.currentBackStackEntry?.savedStateHandle?.set(
                "filterSql", "v.whcode = $warehouseCode"
            )
        }
    }
}
