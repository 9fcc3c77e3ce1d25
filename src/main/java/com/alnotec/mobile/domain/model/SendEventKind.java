/*
 * Names four kinds of send event and builds their entries list once, at class load, from values().
 */
package com.alnotec.mobile.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SendEventKind {
    INFO,
    SUCCESS,
    WARN,
    ERROR;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SendEventKind> getEntries() {
        return entries;
    }
}
