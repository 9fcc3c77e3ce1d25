/*
 * Keeps a per-name history of filter values as a JSON list of value and timestamp entries in one
 * Preferences DataStore. add reads the current snapshot, puts the new value first and writes the
 * list back, while getRecent only reads and filters. Both decode with Gson and treat a missing or
 * unparseable entry as an empty history.
 */
package com.alnotec.mobile.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.first

private val android.content.Context.filterHistoryStore by
    preferencesDataStore(name = "filter_history")

/**
 * Up to 20 recently-used values for each filter key.
 * Entries older than 10 days are ignored on read and dropped on write.
 */
class FilterHistoryStore(private val context: Context) {

    private val gson = Gson()
    // The TypeToken keeps the generic List<Entry> type, so Gson builds Entry objects instead of
    // plain maps.
    private val listType: Type = object : TypeToken<List<Entry>>() {}.type

    private fun key(name: String) = stringPreferencesKey("hist_$name")

    data class Entry(val value: String, val ts: Long)

    suspend fun add(name: String, value: String) {
        if (value.isBlank()) return
        val p = context.filterHistoryStore.data.first()
        val current = p[key(name)]
            ?.let { runCatching { gson.fromJson<List<Entry>>(it, listType) }.getOrNull() }
            ?: emptyList()
        // Ten days is 864,000,000 ms, so an entry stamped exactly at the cutoff is still kept.
        val cutoffTs = System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000

        // Move to top, dedupe, drop stale, cap at 20
        val updated = (listOf(Entry(value, System.currentTimeMillis())) +
            current.filter { it.ts >= cutoffTs && it.value != value }).take(20)
        context.filterHistoryStore.edit { it[key(name)] = gson.toJson(updated) }
    }

    suspend fun getRecent(name: String): List<String> {
        val p = context.filterHistoryStore.data.first()
        val raw = p[key(name)] ?: return emptyList()
        val list = runCatching { gson.fromJson<List<Entry>>(raw, listType) }.getOrNull()
            ?: return emptyList()
        val cutoffTs = System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000
        // The stored order is kept, newest first, and distinct keeps the first occurrence of each
        // value.
        return list.filter { it.ts >= cutoffTs }.map { it.value }.distinct()
    }
}
