package com.alnotec.mobile.data.local

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Imports data from a legacy SQLite database into the Room-managed database.
 *
 * Uses column intersection approach: only imports columns that exist
 * in BOTH legacy and Room schemas. Missing columns get type-based defaults.
 *
 * Date/time columns are stored raw in legacy and converted to Long during import.
 */
@Suppress("TooManyFunctions")
object LegacyDbImporter {

    /**
     * Longest pattern first, because SimpleDateFormat.parse(String) need not consume the whole
     * text: trying yyyy-MM-dd first would accept "2024-03-05 10:15:00" and drop the time.
     */
    private val dateFormats = arrayOf(
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US),
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
        SimpleDateFormat("yyyy-MM-dd", Locale.US),
    )

    /**
     * Flag columns: they default to 0 when NOT NULL and missing,
     * and text values such as "true" / "1" are converted to 1.
     */
    private val zeroDefaultColumns = setOf(
        "upload",
        "nesnyt",
        "photo_upload",
        "photo_need",
        "lpu",
        "lkontr",
        "otkl",
        "predpis",
        "lgot",
        "vynos",
        "kmn",
        "bot",
        "gkp",
        "stay_logged",
        "lchs",
    )

    /**
     * Schema facts for one table, worked out once in importTable and read for every row.
     * commonColumns and roomOnlyColumns keep Room's column order, and roomColumns maps each Room
     * column to its upper-cased declared type.
     */
    data class TableImportState(
        val commonColumns: List<String>,
        val roomOnlyColumns: List<String>,
        val notNullCols: Set<String>,
        val roomColumns: Map<String, String>,
    )

    /**
     * Returns early with only a log line when the legacy table is absent, empty or shares no
     * column with Room. Any exception rolls back and is logged, so the caller goes on to the next
     * table. rawColumns names the columns that readCommonValue parses as dates.
     */
    private fun importTable(
        roomDb: SupportSQLiteDatabase,
        legacyDb: SQLiteDatabase,
        tableName: String,
        rawColumns: Set<String>,
    ) {
        try {
            // Check if table exists in legacy DB
            legacyDb.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                arrayOf(tableName),
            ).use { regCursor ->
                if (!regCursor.moveToFirst()) {
                    Log.d("LegacyDbImporter", "Table $tableName not found in legacy DB, skipping")
                    return
                }
            }

            // Get Room table schema with NOT NULL info
            val roomColumns = mutableMapOf<String, String>()
            val notNullCols = mutableSetOf<String>()
            roomDb.query("PRAGMA table_info($tableName)").use { c ->
                while (c.moveToNext()) {
                    val name = c.getString(1)
                    val type = c.getString(2).uppercase()
                    val notNull = c.getInt(3) == 1
                    roomColumns[name] = type
                    if (notNull) notNullCols.add(name)
                }
            }

            Log.d("LegacyDbImporter", "$tableName NOT NULL columns: $notNullCols")
            Log.d("LegacyDbImporter", "$tableName Room columns: ${roomColumns.keys}")

            // Read all data from legacy table
            val legacyCursor = legacyDb.rawQuery("SELECT * FROM $tableName", null)
            // getCount runs the query. This cursor is not in a use block, so each normal exit
            // below closes it by hand.
            val rowCount = legacyCursor.count

            if (rowCount == 0) {
                legacyCursor.close()
                Log.d("LegacyDbImporter", "Table $tableName is empty, skipping")
                return
            }

            val legacyColumns = legacyCursor.columnNames
            Log.d("LegacyDbImporter", "$tableName legacy columns: ${legacyColumns.toList()}")
            Log.d("LegacyDbImporter", "$tableName legacy rows: $rowCount")

            // Find common columns (exist in both Room AND legacy)
            val legacySet = legacyColumns.toSet()
            // Example: Room columns (id, name, lpu) and legacy columns (id, name, old) give
            // commonColumns [id, name] and roomOnlyColumns [lpu]. Legacy-only columns such as old
            // are dropped.
            val commonColumns = roomColumns.keys.filter { it in legacySet }
            val roomOnlyColumns = roomColumns.keys.filter { it !in legacySet }

            // With no shared column there is nothing to copy, so the Room table is left untouched.
            if (commonColumns.isEmpty()) {
                Log.w("LegacyDbImporter", "$tableName: NO common columns! Legacy: $legacySet, Room: ${roomColumns.keys}")
                legacyCursor.close()
                return
            }

            Log.d("LegacyDbImporter", "$tableName common columns: $commonColumns")
            if (roomOnlyColumns.isNotEmpty()) {
                Log.d("LegacyDbImporter", "$tableName Room-only columns (will use defaults): $roomOnlyColumns")
            }

            val importState = TableImportState(
                commonColumns = commonColumns,
                roomOnlyColumns = roomOnlyColumns,
                notNullCols = notNullCols,
                roomColumns = roomColumns,
            )

            // INSERT SQL: only common columns + Room-only columns with defaults
            val allInsertColumns = roomOnlyColumns + commonColumns
            // Room-only columns come first, and insertRows must build its values in the same
            // order. With the example above this gives "INSERT OR REPLACE INTO t (lpu, id, name)
            // VALUES (?, ?, ?)". OR REPLACE lets a later row with an existing key overwrite the
            // earlier one.
            val sqlTemplate = "INSERT OR REPLACE INTO $tableName " +
                "(${allInsertColumns.joinToString(", ")}) VALUES " +
                "(${allInsertColumns.joinToString(", ") { "?" }})"

            // All rows of the table go into one transaction, committed after the loop. Row
            // failures are caught in insertRows and never reach the rollback below.
            roomDb.execSQL("BEGIN TRANSACTION")
            val stats = insertRows(roomDb, legacyCursor, tableName, sqlTemplate, importState, rawColumns)
            legacyCursor.close()
            roomDb.execSQL("COMMIT")
            Log.i("LegacyDbImporter", "Imported $tableName: ${stats.imported} rows (skipped: ${stats.skipped})")
        } catch (e: Exception) {
            // This can also be reached when the failure came before BEGIN, so the ROLLBACK itself
            // may throw.
            try { roomDb.execSQL("ROLLBACK") } catch (_: Exception) { /* transaction may not be active */ }
            Log.e("LegacyDbImporter", "Failed to import table $tableName", e)
        }
    }

    /**
     * Row counts from insertRows, used only for the log line after the commit.
     */
    data class ImportStats(val imported: Int, val skipped: Int)

    /**
     * Walks the cursor from before its first row and binds each row into one execSQL call. A row
     * that throws is counted as skipped and does not stop the table.
     */
    private fun insertRows(
        roomDb: SupportSQLiteDatabase,
        legacyCursor: Cursor,
        tableName: String,
        sqlTemplate: String,
        state: TableImportState,
        rawColumns: Set<String>,
    ): ImportStats {
        var imported = 0
        var skipped = 0
        while (legacyCursor.moveToNext()) {
            try {
                // Read common column values from legacy DB
                val commonValues = state.commonColumns.map { col ->
                    readCommonValue(
                        legacyCursor, col, state.notNullCols.contains(col),
                        state.roomColumns[col] ?: "TEXT", rawColumns,
                    )
                }
                // Build defaults for Room-only columns
                // Allow explicit null for nullable columns (don't replace with empty string!)
                val roomOnlyValues = state.roomOnlyColumns.map { col ->
                    val isNotNull = state.notNullCols.contains(col)
                    val roomType = state.roomColumns[col] ?: "TEXT"
                    // A nullable Room-only column gets null. A NOT NULL one gets 0 if it is a flag
                    // or INTEGER column, otherwise "".
                    when {
                        !isNotNull -> null // Nullable columns: explicit null
                        col in zeroDefaultColumns || roomType == "INTEGER" -> 0L
                        else -> ""
                    }
                }
                // Values are joined in the same order as the column list of sqlTemplate: Room-only
                // first, then common.
                roomDb.execSQL(sqlTemplate, (roomOnlyValues + commonValues).toTypedArray())
                imported++
            } catch (e: Exception) {
                // Only the first three failures per table are logged; the rest are only counted.
                skipped++
                if (skipped <= 3) {
                    Log.w("LegacyDbImporter", "Skipping row in $tableName: ${e.message}")
                }
            }
        }
        return ImportStats(imported, skipped)
    }

    @Suppress("ReturnCount")
    private fun readCommonValue(
        c: Cursor,
        col: String,
        isNotNull: Boolean,
        roomType: String,
        rawColumns: Set<String>,
    ): Any? {
        // Handles cases in order: missing or NULL, date columns, flag columns, then plain reading
        // by stored type.
        val idx = c.getColumnIndex(col)

        // Handle NULL values
        if (idx < 0 || c.isNull(idx)) {
            // NULL going into a NOT NULL column becomes 0 for flag or INTEGER columns and ""
            // otherwise. Into a nullable column it stays null.
            return if (isNotNull) {
                // Flag and INTEGER columns → 0, other NOT NULL columns → empty string
                if (col in zeroDefaultColumns || roomType == "INTEGER") 0L else ""
            } else null
        }

        // Date/time columns: parse from text, epoch millis or Excel serial date
        if (col in rawColumns) {
            // Date cells are read as text, whatever their stored type. Blank text becomes null,
            // whether or not the column is NOT NULL.
            val textVal = c.getString(idx) ?: return null
            if (textVal.isBlank()) return null

            // Try text date formats
            for (fmt in dateFormats) {
                try {
                    // Returns the epoch milliseconds from the first format that parses. A
                    // ParseException moves on to the next format. The formats use the default time
                    // zone.
                    return fmt.parse(textVal)?.time
                } catch (_: Exception) {
                    continue
                }
            }

            // Whole numbers are taken as they are
            textVal.toLongOrNull()?.let { return it }

            // Try Excel serial date (days since 1899-12-30)
            val serial = textVal.toDoubleOrNull()
            // Only text that is not a whole number gets here, since whole numbers return above as
            // they are. So "45000" stays 45000 ms, while "45000.5" is read as an Excel serial.
            if (serial != null && serial > 0) {
                // 25569 is the serial number of 1970-01-01, so subtracting it counts days from the
                // Unix epoch. Example: 25570.5 gives 1.5 × 86400000 = 129600000 ms. Serials at or
                // before 25569 give null.
                val millis = ((serial - 25569.0) * 86400000.0).toLong()
                return if (millis > 0) millis else null
            }
            return null
        }

        // Special handling for boolean columns stored as text
        if (col in zeroDefaultColumns) {
            // An INTEGER cell is kept as it is, text is mapped to 0 or 1, and any other type, such
            // as REAL or BLOB, becomes 0.
            return when (c.getType(idx)) {
                Cursor.FIELD_TYPE_INTEGER -> c.getLong(idx)
                Cursor.FIELD_TYPE_STRING -> {
                    // Case is ignored, so "TRUE" and "1" give 1. Any other text, such as "yes" or
                    // "0", gives 0.
                    val s = c.getString(idx).lowercase()
                    if (s == "true" || s == "1") 1L else 0L
                }
                else -> 0L
            }
        }

        // Normal column: read by type
        return when (c.getType(idx)) {
            // Other columns keep their legacy storage type, whatever type Room declares. SQLite's
            // column affinity then applies on insert.
            Cursor.FIELD_TYPE_INTEGER -> c.getLong(idx)
            Cursor.FIELD_TYPE_FLOAT -> c.getDouble(idx)
            Cursor.FIELD_TYPE_STRING -> c.getString(idx)
            Cursor.FIELD_TYPE_BLOB -> c.getBlob(idx)
            else -> if (isNotNull) {
                if (roomType == "INTEGER") 0L else ""
            } else null
        }
    }

    /**
     * Public entry point. Only a failure to open the file, or an exception outside importTable,
     * reaches the catch here.
     */
    fun importLegacyDatabase(roomDb: SupportSQLiteDatabase, legacyDbFile: File) {
        try {
            val legacyDb = SQLiteDatabase.openDatabase(
                legacyDbFile.absolutePath,
                null,
                SQLiteDatabase.OPEN_READONLY,
            )

            // Tables run in this fixed order. Each set lists that table's date columns, which are
            // converted to epoch milliseconds; an empty set means no date conversion.
            importTable(roomDb, legacyDb, "tblSECTION", setOf("reg_date", "period"))
            importTable(roomDb, legacyDb, "tblReason", emptySet())
            importTable(roomDb, legacyDb, "tblPokaz",
                setOf("dateset", "pre_lastdate", "max_lastdate", "new_lastdate",
                    "pover", "sledpover", "period", "ddata",
                    "dborderI", "deorderI", "dborderII", "deorderII"))
            importTable(roomDb, legacyDb, "tblVedomost",
                setOf("pdate", "ddog", "ddopsogl", "ddata", "dotkl"))
            importTable(roomDb, legacyDb, "tblProm",
                setOf("dateset", "pre_lastdate", "max_lastdate", "new_lastdate", "period", "ddata"))
            importTable(roomDb, legacyDb, "tblProverka",
                setOf("ddata", "max_lastdate"))
            importTable(roomDb, legacyDb, "tblNePlatKvit",
                setOf("pdate", "ddata"))
            importTable(roomDb, legacyDb, "tblSUBDIV", emptySet())
            importTable(roomDb, legacyDb, "tblSYS_MSG",
                setOf("initdate", "inputdate"))

            // Closed only after every table. roomDb is not closed here.
            legacyDb.close()
            Log.i("LegacyDbImporter", "Legacy database import completed successfully")
        } catch (e: Exception) {
            Log.e("LegacyDbImporter", "Legacy database import failed", e)
        }
    }
}
