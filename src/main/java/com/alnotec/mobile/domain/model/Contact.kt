/*
 * Holds a subscriber contact and formats an eleven-character mobile number for display.
 */
package com.alnotec.mobile.domain.model

import java.util.Date

data class Contact(
    val login: String = "",
    val conscode: Int = 0,
    val name: String = "",
    val adres: String = "",
    val mobile: String = "",
    val email: String = "",
    val ddate: Date? = null
) {
    /**
     * Any other length is returned unchanged, and the characters are not checked; for example,
     * 79001234567 becomes +7 (900) 123-45-67.
     */
    val formattedPhone: String
        get() {
            // Format: 7XXXXXXXXXX -> +7 (XXX) XXX-XX-XX
            if (mobile.length != 11) return mobile
            val p1 = mobile[0]
            val p2 = mobile.substring(1, 4)
            val p3 = mobile.substring(4, 7)
            val p4 = mobile.substring(7, 9)
            val p5 = mobile.substring(9)
            return "+$p1 ($p2) $p3-$p4-$p5"
        }
}
