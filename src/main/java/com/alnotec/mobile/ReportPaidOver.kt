/*
 * Finds a payment above the spoken amount for the user's fsbdvcode and announces its name, amount
 * and date, or that none exists. A blank code skips the query.
 */
package com.alnotec.mobile

import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun reportPaidOver(
    authRepository: AuthRepository,
    vedomostDao: VedomostDao,
    command: VoiceCommand,
    voiceController: VoiceController
) {
    val userInfo = authRepository.getUserInfo()
    val fsbdvcode = userInfo?.fsbdvcode.orEmpty()
    // Callers must pass VoiceCommand.PaidOver; any other subtype throws ClassCastException.
    val amount = (command as VoiceCommand.PaidOver).amount
    val item = if (fsbdvcode.isBlank()) null else vedomostDao.findPaidOver(fsbdvcode, amount)
    if (item != null) {
        // Russian day, full month name and year; a null date is spoken as a dash.
        val date = item.date?.let { ms ->
            SimpleDateFormat("d MMMM yyyy", Locale("ru")).format(Date(ms))
        } ?: "—"
        voiceController.announce("${item.name}: оплата ${item.amount} тг, $date")
    } else {
        voiceController.announce("Оплат свыше $amount тг не найдено")
    }
}
