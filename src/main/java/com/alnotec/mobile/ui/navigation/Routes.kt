/*
 * Holds the route strings that the navigation graph registers and that callers pass to navigate,
 * so both sides must use the same values.
 */
package com.alnotec.mobile.ui.navigation

object Routes {
    const val LOGIN = "login"
    const val MENU = "menu"
    const val NASELENIE = "nasel"
    const val REGISTER = "register"
    const val PROM = "prom"
    const val NEPLAT = "neplat"
    const val DASHBOARD = "dashboard"
    const val SVOD = "svod"
    const val SETTINGS = "settings"
    const val ABOUT = "about"
    const val VOICE_WORDS = "voice_words"
    const val JOURNAL = "journal"
    const val LOGS = "logs"
    const val BACKUP = "backup"
    const val MESSAGING = "messaging"
    const val ADD_CONTACT = "add_contact"
    const val FILTER = "filter"
    const val PROM_FILTER = "prom_filter"
    const val HELP = "help"
    /**
     * The braces mark a path argument. Navigation must supply a concrete value instead, normally
     * through helpRoute.
     */
    const val HELP_DETAIL = "help/{slug}"

    /**
     * The slug is inserted into the route as given, with no encoding.
     */
    fun helpRoute(slug: String) = "$HELP/$slug"
    const val ONBOARDING_ROUTE = "onboarding"

    /**
     * Each pattern below needs one path segment after the slash, for example "card_abon/42" for
     * conscode "42".
     */
    const val PHOTO = "photo/{wcode}"
    const val CARD_ABON = "card_abon/{conscode}"
    const val CARD_WCOUNT = "card_wcount/{wcode}"
    const val CARD_PROM_WCOUNT = "card_prom_wcount/{wcode}"
    const val CARD_PROM_ABON = "card_prom_abon/{aboncode}"
}
