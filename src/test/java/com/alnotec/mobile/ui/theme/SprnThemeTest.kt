package com.alnotec.mobile.ui.theme

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SprnThemeTest {
    private val rows = SubscriberRowColors(Color.Gray, Color.Yellow, Color.Red, Color.White, Color.Blue)

    private class Seen(val background: Color, val bar: Color, val accents: ContentAccents, val rows: SubscriberRowColors)

    private fun seen(themeScheme: Int, darkMode: Int, fieldMode: Boolean): Seen {
        var seen: Seen? = null
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().setContent {
            SprnTheme(themeScheme, rows, false, darkMode, fieldMode) {
                seen = Seen(MaterialTheme.colorScheme.background, PrimaryColor, localContentAccents.current,
                    localSubscriberRowColors.current)
            }
        }
        // The first composition runs inside setContent, as the activity is already on screen.
        controller.pause().stop().destroy()
        return seen!!
    }

    @Test
    fun settingsPickSchemeDarkAndFieldMode() {
        val light = seen(0, 1, false)
        assertEquals(appThemes[0].background, light.background)
        assertEquals(appThemes[0].primary, light.bar)
        assertEquals(lightContentAccents, light.accents)
        assertEquals(rows, light.rows)

        val dark = seen(0, 2, false)
        assertNotEquals(light.background, dark.background)
        assertEquals(darkContentAccents, dark.accents)
        // Bars keep the scheme's colour in the dark, so their white text stays readable.
        assertEquals(appThemes[0].primary, dark.bar)

        // Field mode overrides the dark setting with a white, high-contrast scheme.
        val field = seen(0, 2, true)
        assertEquals(Color.White, field.background)
        assertEquals(lightContentAccents, field.accents)

        // An index outside the list falls back to the default scheme.
        assertEquals(WispFlowTheme.primary, seen(42, 1, false).bar)
    }
}
