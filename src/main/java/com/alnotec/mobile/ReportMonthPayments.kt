/*
 * Announces this month's payment sum and payer count for the signed-in user's fsbdvcode. A blank
 * or missing code skips both queries and reports zeros.
 */
package com.alnotec.mobile

import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.util.voice.VoiceController
import java.util.Calendar

internal suspend fun reportMonthPayments(
    authRepository: AuthRepository,
    vedomostDao: VedomostDao,
    voiceController: VoiceController
) {
    val userInfo = authRepository.getUserInfo()
    val fsbdvcode = userInfo?.fsbdvcode.orEmpty()
    val cal = Calendar.getInstance()
    // Day 1 at local midnight; one month later minus 1 ms is the month's last instant, and
    // Calendar rolls December into January.
    cal.set(Calendar.DAY_OF_MONTH, 1)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    val regMesStart = cal.timeInMillis
    cal.add(Calendar.MONTH, 1)
    val regMesEnd = cal.timeInMillis - 1
    val monthSum = if (fsbdvcode.isBlank()) 0L else vedomostDao.sumPayments(fsbdvcode, regMesStart, regMesEnd)
    val payersCount = if (fsbdvcode.isBlank()) 0 else vedomostDao.countPayers(fsbdvcode, regMesStart, regMesEnd)
    voiceController.announce("Оплат за месяц: $monthSum тг, плательщиков: $payersCount")
}
