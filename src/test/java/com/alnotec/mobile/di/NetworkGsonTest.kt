package com.alnotec.mobile.di

import com.alnotec.mobile.data.remote.dto.VedomostDto
import com.alnotec.mobile.data.remote.dto.VoiceContextDto
import com.google.gson.JsonSyntaxException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NetworkGsonTest {
    private val gson = networkGson()

    @Test
    fun nullStringsAndBooleanIntsReadTheAppsWay() {
        val row = gson.fromJson(
            """{"CONSCODE": 7, "mobile": null, "IIN": 801011, "kmn": true, "bot": false, "gkp": null, "NBOX": null}""",
            VedomostDto::class.java
        )
        assertEquals("", row.mobile)
        assertEquals("801011", row.iin)
        assertEquals(1, row.kmn)
        assertEquals(0, row.bot)
        assertEquals(0, row.gkp)
        // Nullable Int? fields keep plain Gson: null stays null.
        assertNull(row.nbox)
        // A key that is absent keeps the Kotlin default, since every VedomostDto field has one.
        assertEquals("", row.consname)

        // A null String goes out as "", never as JSON null.
        assertEquals("{\"route\":\"\",\"commands\":\"nav\"}", gson.toJson(VoiceContextDto(commands = "nav")))
    }

    @Test(expected = JsonSyntaxException::class)
    fun aBooleanIsNoString() {
        gson.fromJson("""{"mobile": true}""", VedomostDto::class.java)
    }
}
