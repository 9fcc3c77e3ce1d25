/*
 * Holds the main menu's composable contents as shared lambda objects. Each top-level value wraps
 * one mainMenuContent block with composableLambdaInstance, giving it a fixed integer key and
 * passing false for tracked, and exposes it under the function type its callers expect. Values
 * with no receiver are narrowed with an ordinary cast, while values with a RowScope receiver go
 * through asContent. Each value is a top-level property, so it is built once when this file's
 * class is first loaded, and every caller gets that same instance.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The first argument is the key that Compose groups this lambda's content under. Every value in
 * this file uses a different number, so reusing one for another entry would make two contents
 * share a key. False for tracked creates the instance without tracking, and nothing in this file
 * replaces its block afterwards.
 */
val mainMenuLambda1: @Composable () -> Unit = composableLambdaInstance(
    -900820156,
    false,
    mainMenuContent1,
) as @Composable () -> Unit
/**
 * Because of the RowScope receiver, this value can only be invoked inside Row-scoped content. The
 * instance goes through asContent instead of a checked cast, and T is inferred from the declared
 * property type.
 */
val mainMenuLambda12: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -23700691,
    false,
    mainMenuContent12,
).asContent()
val mainMenuLambda23: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -1508622492,
    false,
    mainMenuContent23,
).asContent()
val mainMenuLambda28: @Composable RowScope.() -> Unit = composableLambdaInstance(
    913131267,
    false,
    mainMenuContent28,
).asContent()
/**
 * Property names do not follow declaration order: 28 through 33 come right after 23 and before 2,
 * so find each value by its name, not by where it sits.
 */
val mainMenuLambda29: @Composable () -> Unit = composableLambdaInstance(
    954337396,
    false,
    mainMenuContent29,
) as @Composable () -> Unit
val mainMenuLambda30: @Composable () -> Unit = composableLambdaInstance(
    1447746950,
    false,
    mainMenuContent30,
) as @Composable () -> Unit
val mainMenuLambda31: @Composable () -> Unit = composableLambdaInstance(
    -585626804,
    false,
    mainMenuContent31,
) as @Composable () -> Unit
val mainMenuLambda32: @Composable () -> Unit = composableLambdaInstance(
    1894800818,
    false,
    mainMenuContent32,
) as @Composable () -> Unit
val mainMenuLambda33: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -978232715,
    false,
    mainMenuContent33,
).asContent()
val mainMenuLambda2: @Composable () -> Unit = composableLambdaInstance(
    -1668278743,
    false,
    mainMenuContent2,
) as @Composable () -> Unit
val mainMenuLambda3: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -989532628,
    false,
    mainMenuContent3,
).asContent()
val mainMenuLambda4: @Composable RowScope.() -> Unit = composableLambdaInstance(
    1851593002,
    false,
    mainMenuContent4,
).asContent()
val mainMenuLambda5: @Composable () -> Unit = composableLambdaInstance(
    -1764628179,
    false,
    mainMenuContent5,
) as @Composable () -> Unit
val mainMenuLambda6: @Composable RowScope.() -> Unit = composableLambdaInstance(
    1076497451,
    false,
    mainMenuContent6,
).asContent()
val mainMenuLambda7: @Composable () -> Unit = composableLambdaInstance(
    1755243566,
    false,
    mainMenuContent7,
) as @Composable () -> Unit
val mainMenuLambda8: @Composable () -> Unit = composableLambdaInstance(
    301401900,
    false,
    mainMenuContent8,
) as @Composable () -> Unit
val mainMenuLambda9: @Composable RowScope.() -> Unit = composableLambdaInstance(
    980148015,
    false,
    mainMenuContent9,
).asContent()
val mainMenuLambda10: @Composable () -> Unit = composableLambdaInstance(
    -473693651,
    false,
    mainMenuContent10,
) as @Composable () -> Unit
val mainMenuLambda11: @Composable () -> Unit = composableLambdaInstance(
    205052464,
    false,
    mainMenuContent11,
) as @Composable () -> Unit
val mainMenuLambda13: @Composable () -> Unit = composableLambdaInstance(
    -1248789202,
    false,
    mainMenuContent13,
) as @Composable () -> Unit
val mainMenuLambda14: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -570043087,
    false,
    mainMenuContent14,
).asContent()
val mainMenuLambda15: @Composable () -> Unit = composableLambdaInstance(
    -2023884753,
    false,
    mainMenuContent15,
) as @Composable () -> Unit
val mainMenuLambda16: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -1345138638,
    false,
    mainMenuContent16,
).asContent()
val mainMenuLambda17: @Composable RowScope.() -> Unit = composableLambdaInstance(
    1495986992,
    false,
    mainMenuContent17,
).asContent()
val mainMenuLambda18: @Composable () -> Unit = composableLambdaInstance(
    -2120234189,
    false,
    mainMenuContent18,
) as @Composable () -> Unit
val mainMenuLambda19: @Composable () -> Unit = composableLambdaInstance(
    720891441,
    false,
    mainMenuContent19,
) as @Composable () -> Unit
val mainMenuLambda20: @Composable () -> Unit = composableLambdaInstance(
    1399637556,
    false,
    mainMenuContent20,
) as @Composable () -> Unit
val mainMenuLambda21: @Composable () -> Unit = composableLambdaInstance(
    1799643077,
    false,
    mainMenuContent21,
) as @Composable () -> Unit
val mainMenuLambda22: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -468005055,
    false,
    mainMenuContent22,
).asContent()
val mainMenuLambda24: @Composable () -> Unit = composableLambdaInstance(
    -1034917088,
    false,
    mainMenuContent24,
) as @Composable () -> Unit
val mainMenuLambda25: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -619957106,
    false,
    mainMenuContent25,
).asContent()
val mainMenuLambda26: @Composable RowScope.() -> Unit = composableLambdaInstance(
    947357599,
    false,
    mainMenuContent26,
).asContent()
/**
 * This is the last entry. A new content is added the same way: give it a key no other value here
 * uses, and choose the plain cast or asContent according to whether it takes a RowScope receiver.
 */
val mainMenuLambda27: @Composable () -> Unit = composableLambdaInstance(
    -1211898886,
    false,
    mainMenuContent27,
) as @Composable () -> Unit

/**
 * A composable lambda instance is every FunctionN at once; Kotlin's checked cast to a function
 * type takes it for a two-argument function and refuses it as a RowScope content, so contents are
 * handed on by an unchecked cast.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.asContent(): T = this as T
