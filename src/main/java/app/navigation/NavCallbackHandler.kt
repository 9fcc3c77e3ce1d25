package app.navigation

import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.navigation.Routes

// Navigation callback whose action is selected by routeId.
class NavCallbackHandler(
    val navController: NavHostController,
    val routeId: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (routeId) {
            // Ids 0 to 5 require a String arg and the rest an Int. A wrong type throws
            // ClassCastException.
            0 -> { val sql = arg as String; navController.l("nasel"); navController.f()?.b()?.c("filterSql", sql) }
            1 -> { val sql = arg as String; navController.h()?.b()?.c("filterSql", sql); navController.m() }
            2 -> { val sql = arg as String; navController.h()?.b()?.c("promFilterSql", sql); navController.m() }
            3 -> { navController.m() }
            4 -> navController.l(Routes.helpRoute(arg as String))
            5 -> navController.l(arg as String)
            6 -> navController.l("photo/${arg as Int}")
            7 -> navController.l("card_abon/${arg as Int}")
            8 -> navController.l("card_wcount/${arg as Int}")
            // This builds the same route as id 6.
            9 -> navController.l("photo/${arg as Int}")
            // Any id above 10, or below 0, falls through to the card_prom_abon route.
            10 -> navController.l("card_prom_wcount/${arg as Int}")
            else -> navController.l("card_prom_abon/${arg as Int}")
        }
    }
}
