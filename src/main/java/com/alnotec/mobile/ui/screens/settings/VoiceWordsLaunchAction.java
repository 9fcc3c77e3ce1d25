/*
 * Parses the edited voice word lists, one comma-separated string per key, into lists of words. It
 * then launches a coroutine in the given scope that saves the result through the repository, with
 * the snackbar host passed along to the save block. Parsing happens synchronously on invoke; only
 * the save runs in the coroutine.
 */
package com.alnotec.mobile.ui.screens.settings;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.alnotec.mobile.domain.repository.SettingsRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class VoiceWordsLaunchAction implements Function0<Unit> {

    public final SnapshotStateMap rawWordLists;
    public final CoroutineScope scope;
    public final SettingsRepository repository;
    public final SnackbarHostState snackbarHostState;

    public VoiceWordsLaunchAction(SnackbarHostState snackbarHostState,
            SnapshotStateMap rawWordLists, SettingsRepository repository,
            CoroutineScope scope) {
        this.rawWordLists = rawWordLists;
        this.scope = scope;
        this.repository = repository;
        this.snackbarHostState = snackbarHostState;
    }

    @Override
    public final Unit invoke() {
        // Split each comma-separated entry into trimmed, non-blank words and drop keys left without words.
        Map parsed = this.rawWordLists;
        // The new map keeps the source map's iteration order and is pre-sized for its entry count.
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(parsed.size()));
        Iterator it = parsed.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            // Splitting keeps empty pieces. For example, "a, ,b," gives "a", " ", "b" and an empty
            // string, which trimming and the blank filter below reduce to "a" and "b".
            Iterable parts = (Iterable) StringsKt.split((String) entry.getValue(), new char[]{','}, false, 0);
            Collection trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
            Iterator it2 = parts.iterator();
            while (it2.hasNext()) {
                String part = (String) it2.next();
                trimmed.add(StringsKt.trim((CharSequence) part).toString());
            }
            Collection nonBlank = new ArrayList();
            for (Object element : (List) trimmed) {
                String word = (String) element;
                if (!StringsKt.isBlank(word)) {
                    nonBlank.add(element);
                }
            }
            // Every key is kept at this stage, even when its list ends up empty.
            linkedHashMap.put(key, (List) nonBlank);
        }
        Map parsed2 = linkedHashMap;
        Map map = new LinkedHashMap();
        Iterator it5 = parsed2.entrySet().iterator();
        while (it5.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it5.next();
            // A value such as " , " leaves an empty list, so its key is absent from the saved map;
            // if every key is dropped, the save still launches with an empty map.
            if (!((List) entry2.getValue()).isEmpty()) {
                map.put(entry2.getKey(), entry2.getValue());
            }
        }
        CoroutineScope coroutineScope = this.scope;
        Function2 block = VoiceWordsScreenKt.saveVoiceWordsBlock(this.repository, map, this.snackbarHostState);
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
        return Unit.INSTANCE;
    }

}
