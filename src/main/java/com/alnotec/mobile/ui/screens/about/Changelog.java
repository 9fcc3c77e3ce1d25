/*
 * Holds the in-app changelog as a static list built once at class load. It contains a single
 * release whose changes are tagged as feature, improvement or fix, with descriptions in Russian.
 */
package com.alnotec.mobile.ui.screens.about;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class Changelog {
    public static final List<Release> releases;

    static {
        List<Change> list = CollectionsKt.listOf(new Change(ChangeType.FEATURE, "Показатели на главном экране кликабельны: нажатие открывает «Население» с готовым фильтром (отключённые, должники, неплательщики и т. д.)."), new Change(ChangeType.FEATURE, "Новый показатель «Нет водомеров» — абоненты без приборов учёта."), new Change(ChangeType.FEATURE, "Кнопка отправки логов техподдержке на экране «Просмотр логов»."), new Change(ChangeType.IMPROVED, "Резервная копия БД уходит на сервер сжатой (ZIP) — меньше мобильного трафика."), new Change(ChangeType.IMPROVED, "Логи отправляются только при появлении ошибок или вручную, а не постоянно по расписанию."), new Change(ChangeType.FIXED, "Фильтр в «Населении» и «Проме» больше не возвращается сам после сброса и захода в карточку абонента."), new Change(ChangeType.FIXED, "При неверном сохранённом пароле приложение больше не заваливает сервер повторными входами."));
        // Only one Release is built. A new version needs its own change list and its own Release
        // added to this listOf call, which keeps the order written.
        releases = CollectionsKt.listOf(new Release(list));
    }
}
