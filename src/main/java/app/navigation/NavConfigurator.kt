/*
 * Serves as one function type that several navigation builder lambdas are cast to, with configId
 * picking the behavior. Some ids configure builders and return Unit. Others return enter or exit
 * transitions, and a few compute slide offsets from a width. Transition ids build nested
 * NavConfigurator instances for their offset functions, so ids 4, 6 and 7 depend on ids 10, 9 and
 * 11.
 */
package app.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import com.alnotec.mobile.ui.navigation.createExitTransition

// Navigation option, transition and argument configuration selected by configId.
class NavConfigurator(val configId: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (configId) {
            // Pops back to the login route and removes that entry too, through id 1.
            0 -> { val b = arg as NavOptionsBuilder; b.popUpTo("login", NavConfigurator(1) as (PopUpToBuilder) -> Unit); return Unit }
            1 -> { (arg as PopUpToBuilder).inclusive = true; return Unit }
            // Pops up to id 0, inclusive as NavConfigurator(3) sets it.
            2 -> { val b = arg as NavOptionsBuilder; b.popUpTo(0, NavConfigurator(3) as (PopUpToBuilder) -> Unit); return Unit }
            3 -> { (arg as PopUpToBuilder).inclusive = true; return Unit }
            // Offset id 10 returns the full width, so the screen starts one width to the right.
            // For example, width 1080 starts at 1080.
            4 -> { return slideInHorizontally(animationSpec = tween(350), initialOffsetX = NavConfigurator(10) as (Int) -> Int).plus(fadeIn(animationSpec = tween(350))) }
            5 -> { return createExitTransition() }
            // Offset id 9 starts the screen a third of the width to the left.
            6 -> { return slideInHorizontally(animationSpec = tween(350), initialOffsetX = NavConfigurator(9) as (Int) -> Int).plus(fadeIn(animationSpec = tween(350))) }
            // The exit slides by the full width, while its fade lasts only half of the 350 ms
            // slide.
            7 -> { return slideOutHorizontally(animationSpec = tween(350), targetOffsetX = NavConfigurator(11) as (Int) -> Int).plus(fadeOut(animationSpec = tween(175))) }
            // Integer division truncates toward zero. For example, width 1000 gives -(1000 / 3) =
            // -333.
            8 -> { return -((arg as Int) / 3) }
            9 -> { return -((arg as Int) / 3) }
            10 -> { return arg as Int }
            11 -> { return arg as Int }
            12 -> { return fadeIn(animationSpec = tween(500)) }
            13 -> { return fadeOut(animationSpec = tween(300)) }
            14 -> { return fadeIn(animationSpec = tween(500)) }
            15 -> { return createExitTransition() }
            // Any id above 20 or below 0 reaches the else branch and sets StringType.
            16, 17, 18, 19, 20 -> { val b = arg as NavArgumentBuilder; b.type = NavType.IntType; return Unit }
            else -> { val b = arg as NavArgumentBuilder; b.type = NavType.StringType; return Unit }
        }
    }
}
