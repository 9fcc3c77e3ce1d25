/*
 * Defines the closed set of voice commands the app can act on, as one sealed interface. Commands
 * that need no input are data objects, while commands with a parameter are data classes carrying
 * it: a navigation target, a number, a search string, a filter preset, a flag or a language
 * string. Because the interface is sealed, a `when` over it can be exhaustive, so adding a case
 * forces every such `when` to handle it.
 */
package com.alnotec.mobile.util.voice

sealed interface VoiceCommand {
    // навигация
    data class Navigate(val target: NavTarget) : VoiceCommand
    /**
     * Data objects are singletons with structural equals and a readable toString, so they can be
     * compared and logged directly.
     */
    data object Back : VoiceCommand
    data object ExitApp : VoiceCommand

    // список абонентов
    data object Next : VoiceCommand
    data object Prev : VoiceCommand
    data object Home : VoiceCommand
    data object LastItem : VoiceCommand
    data object FirstItem : VoiceCommand
    data object DisconnectedList : VoiceCommand
    data object PaidTodayList : VoiceCommand
    data object PaidTodayTotal : VoiceCommand
    data object PaidMonthTotal : VoiceCommand
    data object NoMeterList : VoiceCommand
    data object ConnectionCheck : VoiceCommand
    data object InternetCheck : VoiceCommand

    // фокус/кнопки в уже открытом экране
    data object Confirm : VoiceCommand
    data object Cancel : VoiceCommand
    data object Sync : VoiceCommand
    data object Send : VoiceCommand
    data object Help : VoiceCommand
    data object TellJoke : VoiceCommand

    data object TakePhoto : VoiceCommand

    // показания
    data object SaveReading : VoiceCommand
    /**
     * The reading is a plain Int and nothing here limits its range.
     */
    data class SetReading(val value: Int) : VoiceCommand

    // Поиск
    data class Search(val query: String) : VoiceCommand
    /**
     * The value is a String, so leading zeros and formatting characters are kept as spoken.
     */
    data class SearchPhone(val value: String) : VoiceCommand
    data class SearchAccount(val value: String) : VoiceCommand
    data class SearchHouse(val value: String) : VoiceCommand
    data class SearchFactory(val value: String) : VoiceCommand
    data class SearchAddress(val query: String) : VoiceCommand

    // Фильтр
    data class ApplyFilter(val preset: FilterPreset) : VoiceCommand
    data object ClearFilter : VoiceCommand
    data class FilterOwm(val code: Int) : VoiceCommand


    // Долг
    data class DebtOver(val amount: Int) : VoiceCommand
    data class DebtEquals(val amount: Int) : VoiceCommand

    // Последнее пополнение
    data object LastPayment : VoiceCommand
    // общая сумма оплат
    data class PaidOver(val amount: Int) : VoiceCommand
    // общий объем потребления
    data class ConsumptionOver(val amount: Int) : VoiceCommand



    // СВЕТ
    data class Flashlight(val on: Boolean) : VoiceCommand

    data object ShowCommands : VoiceCommand

    // ДАТА И ВРЕМЯ

    data object SpeakDate : VoiceCommand
    data object SpeakWeekday : VoiceCommand
    data object SpeakTime : VoiceCommand
    data object SpeakWeek : VoiceCommand

    // перезагрузить, что находится на экране
    data class RefreshData(val target: NavTarget) : VoiceCommand

        // сменить язык
    data class SwitchLanguage(val lang: String) : VoiceCommand

    // звонок абоненту

    data object CallSubscriber : VoiceCommand

    /**
     * Keeps the raw recognized text when it matched no other command.
     */
    data class Unknown(val text: String) : VoiceCommand
}
