package com.alnotec.mobile.util.voice

/** Screens a voice command can open; `routeName` maps each to its route. */
enum class NavTarget {
    MENU, NASEL, PROM, NEPLAT, DASHBOARD, SVOD, SETTINGS, JOURNAL, MESSAGING, BACKUP
}
