package com.alnotec.mobile.ui.screens.menu

import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each instance is built once at top level, so every recomposition gets the same object rather
 * than a new lambda. The first argument is the group key; keep it fixed and distinct from the
 * other keys here, since changing it makes the runtime treat the content as a different group.
 * Passing false leaves the lambda untracked, which holds up only because the wrapped content is
 * never swapped after creation.
 */
val mainMenuLambda1 = composableLambdaInstance(
    -900820156,
    false,
    mainMenuContent1,
)
val mainMenuLambda12 = composableLambdaInstance(
    -23700691,
    false,
    mainMenuContent12,
)
val mainMenuLambda23 = composableLambdaInstance(
    -1508622492,
    false,
    mainMenuContent23,
)
val mainMenuLambda28 = composableLambdaInstance(
    913131267,
    false,
    mainMenuContent28,
)
val mainMenuLambda29 = composableLambdaInstance(
    954337396,
    false,
    mainMenuContent29,
)
val mainMenuLambda30 = composableLambdaInstance(
    1447746950,
    false,
    mainMenuContent30,
)
val mainMenuLambda31 = composableLambdaInstance(
    -585626804,
    false,
    mainMenuContent31,
)
val mainMenuLambda32 = composableLambdaInstance(
    1894800818,
    false,
    mainMenuContent32,
)
val mainMenuLambda33 = composableLambdaInstance(
    -978232715,
    false,
    mainMenuContent33,
)
/**
 * The numbering is out of order, but no instance reads another, so the order of declaration does
 * not matter.
 */
val mainMenuLambda2 = composableLambdaInstance(
    -1668278743,
    false,
    mainMenuContent2,
)
val mainMenuLambda3 = composableLambdaInstance(
    -989532628,
    false,
    mainMenuContent3,
)
val mainMenuLambda4 = composableLambdaInstance(
    1851593002,
    false,
    mainMenuContent4,
)
val mainMenuLambda5 = composableLambdaInstance(
    -1764628179,
    false,
    mainMenuContent5,
)
val mainMenuLambda6 = composableLambdaInstance(
    1076497451,
    false,
    mainMenuContent6,
)
val mainMenuLambda7 = composableLambdaInstance(
    1755243566,
    false,
    mainMenuContent7,
)
val mainMenuLambda8 = composableLambdaInstance(
    301401900,
    false,
    mainMenuContent8,
)
val mainMenuLambda9 = composableLambdaInstance(
    980148015,
    false,
    mainMenuContent9,
)
val mainMenuLambda10 = composableLambdaInstance(
    -473693651,
    false,
    mainMenuContent10,
)
val mainMenuLambda11 = composableLambdaInstance(
    205052464,
    false,
    mainMenuContent11,
)
val mainMenuLambda13 = composableLambdaInstance(
    -1248789202,
    false,
    mainMenuContent13,
)
val mainMenuLambda14 = composableLambdaInstance(
    -570043087,
    false,
    mainMenuContent14,
)
val mainMenuLambda15 = composableLambdaInstance(
    -2023884753,
    false,
    mainMenuContent15,
)
val mainMenuLambda16 = composableLambdaInstance(
    -1345138638,
    false,
    mainMenuContent16,
)
val mainMenuLambda17 = composableLambdaInstance(
    1495986992,
    false,
    mainMenuContent17,
)
val mainMenuLambda18 = composableLambdaInstance(
    -2120234189,
    false,
    mainMenuContent18,
)
val mainMenuLambda19 = composableLambdaInstance(
    720891441,
    false,
    mainMenuContent19,
)
val mainMenuLambda20 = composableLambdaInstance(
    1399637556,
    false,
    mainMenuContent20,
)
val mainMenuLambda21 = composableLambdaInstance(
    1799643077,
    false,
    mainMenuContent21,
)
val mainMenuLambda22 = composableLambdaInstance(
    -468005055,
    false,
    mainMenuContent22,
)
val mainMenuLambda24 = composableLambdaInstance(
    -1034917088,
    false,
    mainMenuContent24,
)
val mainMenuLambda25 = composableLambdaInstance(
    -619957106,
    false,
    mainMenuContent25,
)
val mainMenuLambda26 = composableLambdaInstance(
    947357599,
    false,
    mainMenuContent26,
)
val mainMenuLambda27 = composableLambdaInstance(
    -1211898886,
    false,
    mainMenuContent27,
)
