/*
 * Lists four sending channels, each holding a display label passed to its constructor. getEntries
 * returns one list built once from values() when the class loads.
 */
package com.alnotec.mobile.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SendingType {
    WHATSAPP("WhatsApp"),
    TELEGRAM("Telegram"),
    SMS("SMS"),
    EMAIL("Email");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * This is the text shown for a channel; it can differ from the constant name, as EMAIL shows
     * "Email".
     */
    private final String label;

    SendingType(String str) {
        this.label = str;
    }

    public static EnumEntries<SendingType> getEntries() {
        return entries;
    }

    public final String getLabel() {
        return this.label;
    }
}
