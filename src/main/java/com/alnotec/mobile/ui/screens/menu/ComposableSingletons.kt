package com.alnotec.mobile.ui.screens.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each instance is built once at top level, so every recomposition gets the same object rather
 * than a new lambda. The first argument is the group key; keep it fixed and distinct from the
 * other keys here, since changing it makes the runtime treat the content as a different group.
 * Passing false leaves the lambda untracked, which holds up only because the wrapped content is
 * never swapped after creation.
 */
val mainMenuLambda1: @Composable () -> Unit = composableLambdaInstance(
    -900820156,
    false,
    mainMenuContent1,
) as @Composable () -> Unit
val mainMenuLambda12: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -23700691,
    false,
    mainMenuContent12,
) as @Composable RowScope.() -> Unit
val mainMenuLambda23: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -1508622492,
    false,
    mainMenuContent23,
) as @Composable RowScope.() -> Unit
val mainMenuLambda28: @Composable RowScope.() -> Unit = composableLambdaInstance(
    913131267,
    false,
    mainMenuContent28,
) as @Composable RowScope.() -> Unit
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
) as @Composable RowScope.() -> Unit
/**
 * The numbering is out of order, but no instance reads another, so the order of declaration does
 * not matter.
 */
val mainMenuLambda2: @Composable () -> Unit = composableLambdaInstance(
    -1668278743,
    false,
    mainMenuContent2,
) as @Composable () -> Unit
val mainMenuLambda3: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -989532628,
    false,
    mainMenuContent3,
) as @Composable RowScope.() -> Unit
val mainMenuLambda4: @Composable RowScope.() -> Unit = composableLambdaInstance(
    1851593002,
    false,
    mainMenuContent4,
) as @Composable RowScope.() -> Unit
val mainMenuLambda5: @Composable () -> Unit = composableLambdaInstance(
    -1764628179,
    false,
    mainMenuContent5,
) as @Composable () -> Unit
val mainMenuLambda6: @Composable RowScope.() -> Unit = composableLambdaInstance(
    1076497451,
    false,
    mainMenuContent6,
) as @Composable RowScope.() -> Unit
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
) as @Composable RowScope.() -> Unit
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
) as @Composable RowScope.() -> Unit
val mainMenuLambda15: @Composable () -> Unit = composableLambdaInstance(
    -2023884753,
    false,
    mainMenuContent15,
) as @Composable () -> Unit
val mainMenuLambda16: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -1345138638,
    false,
    mainMenuContent16,
) as @Composable RowScope.() -> Unit
val mainMenuLambda17: @Composable RowScope.() -> Unit = composableLambdaInstance(
    1495986992,
    false,
    mainMenuContent17,
) as @Composable RowScope.() -> Unit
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
) as @Composable RowScope.() -> Unit
val mainMenuLambda24: @Composable () -> Unit = composableLambdaInstance(
    -1034917088,
    false,
    mainMenuContent24,
) as @Composable () -> Unit
val mainMenuLambda25: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -619957106,
    false,
    mainMenuContent25,
) as @Composable RowScope.() -> Unit
val mainMenuLambda26: @Composable RowScope.() -> Unit = composableLambdaInstance(
    947357599,
    false,
    mainMenuContent26,
) as @Composable RowScope.() -> Unit
val mainMenuLambda27: @Composable () -> Unit = composableLambdaInstance(
    -1211898886,
    false,
    mainMenuContent27,
) as @Composable () -> Unit
