/*
 * Checks that writeAtomically keeps the original file and leaves no temp file when its block
 * throws, and that writeFile replaces the content in place.
 */
package com.alnotec.mobile.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.IOException

class FileWritesTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun failedWriteKeepsTheOriginalAndLeavesNoTemp() {
        val file = File(tmp.root, "photo.jpg_").apply { writeText("old") }
        // The block writes part of the data and then throws; the call returns false instead of
        // rethrowing.
        assertFalse(file.writeAtomically { out -> out.write("ha".toByteArray()); throw IOException("disk") })
        assertEquals("old", file.readText())
        // The folder holds only the original file, so the partial write left no temp file.
        assertEquals(listOf("photo.jpg_"), tmp.root.list()!!.toList())

        assertTrue(file.writeFile { "new".byteInputStream() })
        assertEquals("new", file.readText())
        assertEquals(listOf("photo.jpg_"), tmp.root.list()!!.toList())
    }
}
