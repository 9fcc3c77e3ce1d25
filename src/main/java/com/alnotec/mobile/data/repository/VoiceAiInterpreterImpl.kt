/*
 * Sends a spoken phrase to a remote interpretation endpoint and turns the returned command object
 * into the app's VoiceCommand type. interpret runs three cheap checks first: blank text, the
 * fallback setting and the current network signal. Only if all three pass does it make the network
 * call. parseCommand maps the command string, using parseNavTarget for the navigate and refresh
 * targets. Commands that need a payload fall back to Unknown, carrying the server's say text, when
 * that payload is missing or not recognised.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.dto.VoiceCommandDto
import com.alnotec.mobile.data.remote.dto.VoiceContextDto
import com.alnotec.mobile.data.remote.dto.VoiceInterpretRequest
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.voice.FilterPreset
import com.alnotec.mobile.util.voice.NavTarget
import com.alnotec.mobile.util.voice.VoiceAiInterpreter
import com.alnotec.mobile.util.voice.VoiceCommand
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

class VoiceAiInterpreterImpl(
    private val api: SprnApi,
    private val settings: SettingsRepository,
    private val network: NetworkSignalMonitor
) : VoiceAiInterpreter {

    /**
     * Returns null for blank text, a disabled setting, no network, an HTTP error, a body without a
     * command, or any thrown exception other than cancellation, which is rethrown. Otherwise it
     * always returns a command, possibly Unknown.
     */
    override suspend fun interpret(text: String, availableCommands: String): VoiceCommand? {
        if (text.isBlank()) return null
        // first() takes one emission of the setting flow, suspending until it emits, so a false
        // value stops before any network work.
        if (!settings.voiceAiFallbackFlow.first()) return null
        // Reads the monitor's current signal value without waiting, so a disconnected snapshot
        // skips the request entirely.
        if (!network.signal.value.connected) return null

        return try {
            val resp = api.interpretVoice(
                VoiceInterpretRequest(
                    text = text,
                    context = VoiceContextDto(commands = availableCommands)
                )
            )
            if (!resp.isSuccessful) {
                AppLogger.warn("Голос/облако: HTTP ${resp.code()}", "Голос")
                return null
            }
            // A missing body and a body whose command is null both yield null rather than an
            // Unknown command.
            val dto = resp.body()?.command ?: return null
            parseCommand(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error("Голос/облако: ошибка разбора", "Голос", e)
            null
        }
    }

    /**
     * The server's say text, or an empty string, becomes the Unknown payload for any unrecognised
     * command string. The same happens for a payload-bearing command whose target, query, value or
     * preset is missing or not matched. For example, "navigate" with target "foo" gives Unknown
     * rather than Navigate.
     */
    private fun parseCommand(dto: VoiceCommandDto): VoiceCommand {
        return when (dto.command) {
            "next" -> VoiceCommand.Next
            "prev" -> VoiceCommand.Prev
            "first" -> VoiceCommand.FirstItem
            "last" -> VoiceCommand.LastItem
            "navigate" -> parseNavTarget(dto.target)?.let { VoiceCommand.Navigate(it) }
                ?: VoiceCommand.Unknown(dto.say.orEmpty())
            "back" -> VoiceCommand.Back
            "search" -> dto.query?.takeIf { it.isNotBlank() }?.let { VoiceCommand.Search(it) }
                ?: VoiceCommand.Unknown(dto.say.orEmpty())
            "clear_filter" -> VoiceCommand.ClearFilter
            "set_reading" -> dto.value?.let { VoiceCommand.SetReading(it.toInt()) }
                ?: VoiceCommand.Unknown(dto.say.orEmpty())
            "save" -> VoiceCommand.SaveReading
            "photo" -> VoiceCommand.TakePhoto
            "call" -> VoiceCommand.CallSubscriber
            "refresh" -> parseNavTarget(dto.target)?.let { VoiceCommand.RefreshData(it) }
                ?: VoiceCommand.Unknown(dto.say.orEmpty())
            "paid_today_total" -> VoiceCommand.PaidTodayTotal
            "paid_today_list" -> VoiceCommand.PaidTodayList
            "paid_month_total" -> VoiceCommand.PaidMonthTotal
            "debt_over" -> dto.value?.let { VoiceCommand.DebtOver(it.toInt()) }
                ?: VoiceCommand.Unknown(dto.say.orEmpty())
            "consumption_over" -> dto.value?.let { VoiceCommand.ConsumptionOver(it.toInt()) }
                ?: VoiceCommand.Unknown(dto.say.orEmpty())
            "last_payment" -> VoiceCommand.LastPayment
            "sync" -> VoiceCommand.Sync
            "confirm" -> VoiceCommand.Confirm
            "cancel" -> VoiceCommand.Cancel
            "help" -> VoiceCommand.Help
            "show_commands" -> VoiceCommand.ShowCommands
            "week" -> VoiceCommand.SpeakWeek
            "time" -> VoiceCommand.SpeakTime
            "send" -> VoiceCommand.Send
            "filter" -> when (dto.preset) {
                "with_photo" -> VoiceCommand.ApplyFilter(FilterPreset.WITH_PHOTO)
                "unsent" -> VoiceCommand.ApplyFilter(FilterPreset.UNSENT)
                "no_photo" -> VoiceCommand.ApplyFilter(FilterPreset.NO_PHOTO)
                "not_read" -> VoiceCommand.ApplyFilter(FilterPreset.NOT_READ)
                else -> VoiceCommand.Unknown(dto.say.orEmpty())
            }
            "flashlight_on" -> VoiceCommand.Flashlight(true)
            "flashlight_off" -> VoiceCommand.Flashlight(false)
            "home" -> VoiceCommand.Home
            "exit_app" -> VoiceCommand.ExitApp
            else -> VoiceCommand.Unknown(dto.say.orEmpty())
        }
    }

    /**
     * Maps the server's target keys to NavTarget values. Any other value, including null, returns
     * null, so the navigate and refresh branches fall back to Unknown.
     */
    private fun parseNavTarget(value: String?): NavTarget? = when (value) {
        "dashboard" -> NavTarget.DASHBOARD
        "messaging" -> NavTarget.MESSAGING
        "prom" -> NavTarget.PROM
        "svod" -> NavTarget.SVOD
        "backup" -> NavTarget.BACKUP
        "journal" -> NavTarget.JOURNAL
        "neplat" -> NavTarget.NEPLAT
        "nasel" -> NavTarget.NASEL
        "settings" -> NavTarget.SETTINGS
        "menu" -> NavTarget.MENU
        else -> null
    }
}
