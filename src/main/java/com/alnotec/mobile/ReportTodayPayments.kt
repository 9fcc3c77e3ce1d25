/*
 * Announces today's payment sum and payer count for the user's fsbdvcode over getTodayRange, local
 * midnight through 23:59:59.999. A blank code reports zeros without querying.
 */
package com.alnotec.mobile

import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.util.voice.VoiceController

internal suspend fun reportTodayPayments(
    authRepository: AuthRepository,
    vedomostDao: VedomostDao,
    voiceController: VoiceController
) {
    val userInfo = authRepository.getUserInfo()
    val fsbdvcode = userInfo?.fsbdvcode.orEmpty()
    val (dayStart, dayEnd) = getTodayRange()
    val dailySum = if (fsbdvcode.isBlank()) 0L else vedomostDao.sumPayments(fsbdvcode, dayStart, dayEnd)
    val payersCount = if (fsbdvcode.isBlank()) 0 else vedomostDao.countPayers(fsbdvcode, dayStart, dayEnd)
    voiceController.announce("Оплат сегодня: $dailySum тг, плательщиков: $payersCount")
}
