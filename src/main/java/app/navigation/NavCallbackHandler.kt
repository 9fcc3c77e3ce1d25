/*
 * Turns one callback signature into a navigation action chosen by routeId, and casts the argument
 * to String or Int as each branch expects. Filter branches pass SQL text between screens through
 * saved state handles. The other branches navigate by a route string or pop the back stack.
 */
package app.navigation

import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.navigation.Routes

// Navigation callback whose action is selected by routeId.
class NavCallbackHandler(
    val navController: NavHostController,
    val routeId: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // An argument of the wrong type for the chosen branch throws ClassCastException. Any
        // routeId outside 0 to 10 falls to the else branch.
        when (routeId) {
            // filterSql is set after navigate, so it lands on the entry that navigate just pushed.
            0 -> { val sql = arg as String; navController.navigate("nasel"); navController.currentBackStackEntry?.savedStateHandle?.set("filterSql", sql) }
            // The value is stored on the previous entry before popping, so the screen returned to
            // can read it.
            1 -> { val sql = arg as String; navController.previousBackStackEntry?.savedStateHandle?.set("filterSql", sql); navController.popBackStack() }
            2 -> { val sql = arg as String; navController.previousBackStackEntry?.savedStateHandle?.set("promFilterSql", sql); navController.popBackStack() }
            3 -> { navController.popBackStack() }
            4 -> navController.navigate(Routes.helpRoute(arg as String))
            5 -> navController.navigate(arg as String)
            6 -> navController.navigate("photo/${arg as Int}")
            7 -> navController.navigate("card_abon/${arg as Int}")
            8 -> navController.navigate("card_wcount/${arg as Int}")
            9 -> navController.navigate("photo/${arg as Int}")
            10 -> navController.navigate("card_prom_wcount/${arg as Int}")
            else -> navController.navigate("card_prom_abon/${arg as Int}")
        }
    }
}
