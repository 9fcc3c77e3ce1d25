/*
 * Runs one of three actions chosen by field: 0 deletes and 1 restores the named backup through the
 * view model, then clears the confirmation state, while any other value reads the size column for
 * a uri.
 */
package com.alnotec.mobile.ui.screens.backup

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.runtime.MutableState
import kotlin.io.use

/**
 * For field 0 and 1, arg1 is a file name and arg2 a MutableState; otherwise they are a
 * ContentResolver and a Uri, and wrong types throw ClassCastException.
 */
class BackupOperation(
    private val viewModel: BackupViewModel,
    private val arg1: Any?,
    private val arg2: Any?,
    private val field: Int
) : () -> Any {
    override fun invoke(): Any {
        when (field) {
            0 -> {
                val fileName = arg1 as String
@Suppress("UNCHECKED_CAST")
                val showConfirm = arg2 as MutableState<String?>
viewModel.deleteBackup(fileName)
                showConfirm.value = null
            }
            1 -> {
                val fileName = arg1 as String
@Suppress("UNCHECKED_CAST")
                val showConfirm = arg2 as MutableState<String?>
viewModel.restoreBackup(fileName)
                showConfirm.value = null
            }
            else -> {
                // Size of the content behind the uri, 0 when unknown or unreadable
                val contentResolver = arg1 as ContentResolver
                val uri = arg2 as Uri
// A failed query gives 0L, as do a null cursor and an empty result.
return runCatching {
                    contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) cursor.getLong(0) else 0L
                    } ?: 0L
                }.getOrDefault(0L)
            }
        }
        // Only cases 0 and 1 reach this.
        return Unit
    }
}
