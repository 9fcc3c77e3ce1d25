package app.compose

import androidx.navigation.NavHostController
import app.navigation.NavigationActionLambda

/** Callbacks that the navigation destinations hand their screens. */
object ComposeArgs {
    /** The navigation action numbered [mode] (see [NavigationActionLambda]). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun navigationCallback(navController: NavHostController, mode: Int): () -> Unit =
        NavigationActionLambda(navController, mode) as () -> Unit
}
