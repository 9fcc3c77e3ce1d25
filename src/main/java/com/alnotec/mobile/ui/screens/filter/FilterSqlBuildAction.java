/*
 * Turns the current filter form state into the body of a SQL WHERE clause and hands it to the
 * onResult callback. Variant 0 reads PromFilterState from a PromFilterViewModel and builds
 * conditions on unqualified columns. Any other variant reads FilterState from a
 * VedFilterViewModel, first saves that state to the filter history, and builds conditions on
 * columns prefixed v. and p., so the receiving query must use those aliases. Each filled-in field
 * adds one condition, fields that are blank or fail to parse add nothing, and the conditions are
 * joined with AND.
 */
package com.alnotec.mobile.ui.screens.filter;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;


public final class FilterSqlBuildAction implements Function0<Unit> {
    public final int variant;
    /**
     * Receives the finished clause text; each call of invoke passes it one string.
     */
    public final Function1 onResult;
    /**
     * Declared as the base type and cast per variant, so passing the other view model type throws
     * a ClassCastException.
     */
    public final ViewModel viewModel;

    public FilterSqlBuildAction(Function1 function1, ViewModel viewModel, int variant) {
        this.variant = variant;
        this.onResult = function1;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int variant = this.variant;
        Function1 function1 = this.onResult;
        ViewModel viewModel = this.viewModel;
        switch (variant) {
            case 0:
                PromFilterViewModel promFilterViewModel = (PromFilterViewModel) viewModel;
                promFilterViewModel.getClass();
                ArrayList promClauses = new ArrayList();
                PromFilterState promFilterState = (PromFilterState) promFilterViewModel.state.getValue();
                // Numeric fields are trimmed and parsed with toIntOrNull. Text such as "12a", or
                // an empty field, gives null and adds no condition, so only an integer reaches the
                // SQL. Example: " 42 " becomes "nplat = 42".
                String platformText = StringsKt.trim((CharSequence) promFilterState.nplat).toString();
                Integer platform = StringsKt.toIntOrNull(platformText);
                if (platform != null) {
                    promClauses.add("nplat = " + platform.intValue());
                }
                String subscriberText = StringsKt.trim((CharSequence) promFilterState.aboncode).toString();
                Integer subscriber = StringsKt.toIntOrNull(subscriberText);
                if (subscriber != null) {
                    promClauses.add("aboncode = " + subscriber.intValue());
                }
                String warehouseText = StringsKt.trim((CharSequence) promFilterState.whcode).toString();
                Integer warehouse = StringsKt.toIntOrNull(warehouseText);
                if (warehouse != null) {
                    promClauses.add("whcode = " + warehouse.intValue());
                }
                String productName = promFilterState.naim;
                if (!StringsKt.isBlank(productName)) {
                    // Text fields match as substrings. escapeSql trims the text and doubles single
                    // quotes, so "O'Hara" becomes naim LIKE '%O''Hara%'.
                    promClauses.add("naim LIKE '%" + PromFilterViewModel.escapeSql(productName) + "%'");
                }
                String address = promFilterState.adres;
                if (!StringsKt.isBlank(address)) {
                    promClauses.add("adres LIKE '%" + PromFilterViewModel.escapeSql(address) + "%'");
                }
                String invoiceNumber = promFilterState.factnumb;
                if (!StringsKt.isBlank(invoiceNumber)) {
                    promClauses.add("factnumb LIKE '%" + PromFilterViewModel.escapeSql(invoiceNumber) + "%'");
                }
                String place = promFilterState.mesto;
                if (!StringsKt.isBlank(place)) {
                    promClauses.add("mesto LIKE '%" + PromFilterViewModel.escapeSql(place) + "%'");
                }
                // Uses the view model's currentCountClause, and the NOT form below negates the
                // same expression. If both flags are set, both conditions are ANDed and no row can
                // satisfy them.
                if (promFilterState.snyato) {
                    promClauses.add(promFilterViewModel.currentCountClause);
                }
                if (promFilterState.notSnyato) {
                    promClauses.add("NOT " + promFilterViewModel.currentCountClause);
                }
                if (promFilterState.photoYes) {
                    // A NULL column fails the != '' test in SQL, so rows with no photo path are
                    // excluded here as well.
                    promClauses.add("local_file_photo != ''");
                }
                if (promFilterState.photoNo) {
                    promClauses.add("(local_file_photo = '' OR local_file_photo IS NULL)");
                }
                String consumptionFromText = StringsKt.trim((CharSequence) promFilterState.consumptionFrom).toString();
                Integer consumptionFrom = StringsKt.toIntOrNull(consumptionFromText);
                if (consumptionFrom != null) {
                    // Consumption uses the new reading when it is 0 or more and falls back to
                    // max_currcount otherwise. Example: new_currcount 150 with pre_currcount 100
                    // gives 50; new_currcount -1 with max_currcount 130 gives 30.
                    promClauses.add("(CASE WHEN new_currcount >= 0 THEN new_currcount ELSE max_currcount END - pre_currcount) >= " + consumptionFrom.intValue());
                }
                String consumptionToText = StringsKt.trim((CharSequence) promFilterState.consumptionTo).toString();
                Integer consumptionTo = StringsKt.toIntOrNull(consumptionToText);
                if (consumptionTo != null) {
                    promClauses.add("(CASE WHEN new_currcount >= 0 THEN new_currcount ELSE max_currcount END - pre_currcount) <= " + consumptionTo.intValue());
                }
                // A limit of -1 joins every clause, so the "..." truncation text never appears.
                // Example: nplat 7 plus photoNo gives "nplat = 7 AND (local_file_photo = '' OR
                // local_file_photo IS NULL)". An empty list gives an empty string.
                function1.invoke(CollectionsKt.joinToString(promClauses, " AND ", "", "", -1, "...", null));
                return unit;
            default:
                VedFilterViewModel vedFilterViewModel = (VedFilterViewModel) viewModel;
                vedFilterViewModel.getClass();
                ArrayList vedClauses = new ArrayList();
                FilterState state = (FilterState) vedFilterViewModel.getState().getValue();
                // History is saved before any condition is built, so it is stored even when the
                // form produces an empty clause.
                vedFilterViewModel.saveFilterHistory(state);
                String warehouseColumn = "v.whcode";
                if (state.noWarehouse) {
                    // Treats both NULL and 0 as having no warehouse.
                    vedClauses.add("(" + warehouseColumn + " IS NULL OR " + warehouseColumn + " = 0)");
                }
                Integer vedWarehouse = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) state.owmCode).toString());
                if (vedWarehouse != null) {
                    vedClauses.add(warehouseColumn + " = " + vedWarehouse.intValue());
                }
                Integer consumer = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) state.lc).toString());
                if (consumer != null) {
                    vedClauses.add("v.conscode = " + consumer.intValue());
                }
                // Unlike the Prom path, text is not trimmed here; only single quotes are doubled.
                // Most text fields match as substrings, but streetName and tmark must match
                // exactly.
                if (!StringsKt.isBlank(state.iin)) {
                    vedClauses.add("v.iin LIKE '%" + state.iin.replace("'", "''") + "%'");
                }
                if (!StringsKt.isBlank(state.mobile)) {
                    vedClauses.add("v.mobile LIKE '%" + state.mobile.replace("'", "''") + "%'");
                }
                if (!StringsKt.isBlank(state.streetName)) {
                    vedClauses.add("v.strtname = '" + state.streetName.replace("'", "''") + "'");
                }
                if (!StringsKt.isBlank(state.house)) {
                    vedClauses.add("v.house LIKE '%" + state.house.replace("'", "''") + "%'");
                }
                Integer gday = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) state.gday).toString());
                if (gday != null) {
                    vedClauses.add("v.gday = " + gday.intValue());
                }
                Integer boxNumber = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) state.boxNumber).toString());
                if (boxNumber != null) {
                    vedClauses.add("v.nbox = " + boxNumber.intValue());
                }
                String gkpColumn = "v.gkp";
                if (state.withGkp) {
                    vedClauses.add(gkpColumn + " = 1");
                }
                if (state.withoutGkp) {
                    vedClauses.add("(" + gkpColumn + " = 0 OR " + gkpColumn + " IS NULL)");
                }
                // Consumption here is the new reading minus the previous one, with no fallback.
                // The bounds are parsed without trimming, so " 5" gives null and adds no bound.
                String consumption = "(p.new_currcount - p.pre_currcount)";
                Integer consumptionMin = StringsKt.toIntOrNull(state.consumptionFrom);
                if (consumptionMin != null) {
                    vedClauses.add(consumption + " >= " + consumptionMin.intValue());
                }
                Integer consumptionMax = StringsKt.toIntOrNull(state.consumptionTo);
                if (consumptionMax != null) {
                    vedClauses.add(consumption + " <= " + consumptionMax.intValue());
                }
                // Money bounds are parsed as doubles and written in Java's double form, so "1000"
                // becomes ">= 1000.0".
                Double totalDebtFrom = StringsKt.toDoubleOrNull(state.totalDebtFrom);
                if (totalDebtFrom != null) {
                    vedClauses.add("(v.dolg + v.peni + v.dolgowm) >= " + totalDebtFrom.doubleValue());
                }
                Double totalDebtTo = StringsKt.toDoubleOrNull(state.totalDebtTo);
                if (totalDebtTo != null) {
                    vedClauses.add("(v.dolg + v.peni + v.dolgowm) <= " + totalDebtTo.doubleValue());
                }
                Double dolgowmFrom = StringsKt.toDoubleOrNull(state.dolgowmFrom);
                if (dolgowmFrom != null) {
                    vedClauses.add("v.dolgowm >= " + dolgowmFrom.doubleValue());
                }
                Double dolgowmTo = StringsKt.toDoubleOrNull(state.dolgowmTo);
                if (dolgowmTo != null) {
                    vedClauses.add("v.dolgowm <= " + dolgowmTo.doubleValue());
                }
                Double sumFrom = StringsKt.toDoubleOrNull(state.sumFrom);
                if (sumFrom != null) {
                    vedClauses.add("v.summa >= " + sumFrom.doubleValue());
                }
                Double sumTo = StringsKt.toDoubleOrNull(state.sumTo);
                if (sumTo != null) {
                    vedClauses.add("v.summa <= " + sumTo.doubleValue());
                }
                if (!StringsKt.isBlank(state.factNumber)) {
                    vedClauses.add("p.factnumb LIKE '%" + state.factNumber.replace("'", "''") + "%'");
                }
                if (!StringsKt.isBlank(state.tmark)) {
                    vedClauses.add("p.tmark = '" + state.tmark.replace("'", "''") + "'");
                }
                if (state.readThisMonth) {
                    // p.max_lastdate and p.period are divided by 1000, so they are read as epoch
                    // milliseconds and compared by local year and month only. A reading on any day
                    // of the period's month matches.
                    vedClauses.add("strftime('%Y-%m', p.max_lastdate/1000, 'unixepoch', 'localtime') = strftime('%Y-%m', p.period/1000, 'unixepoch', 'localtime')");
                }
                if (state.notReadThisMonth) {
                    // A NULL read date counts as not read, because the != comparison alone would
                    // give NULL for such rows.
                    vedClauses.add("(strftime('%Y-%m', p.max_lastdate/1000, 'unixepoch', 'localtime') != strftime('%Y-%m', p.period/1000, 'unixepoch', 'localtime') OR p.max_lastdate IS NULL)");
                }
                if (state.verificationOverdue) {
                    // strftime('%s','now') gives seconds, and multiplying by 1000 matches the
                    // millisecond p.pover value. Only rows with a positive pover and no predpis
                    // flag can match.
                    vedClauses.add("(v.predpis = 0 OR v.predpis IS NULL) AND p.pover > 0 AND p.pover < strftime('%s','now') * 1000");
                }
                if (state.hasLocalPhoto) {
                    vedClauses.add("p.local_file_photo != ''");
                }
                if (state.hasRemotePhoto) {
                    vedClauses.add("p.remote_file_photo IS NOT NULL AND p.remote_file_photo != ''");
                }
                if (state.noLocalPhoto) {
                    vedClauses.add("(p.local_file_photo = '' OR p.local_file_photo IS NULL)");
                }
                if (state.notUploaded) {
                    // Selects rows that have a local photo but no remote one.
                    vedClauses.add("(p.remote_file_photo IS NULL OR p.remote_file_photo = '') AND p.local_file_photo IS NOT NULL AND p.local_file_photo != ''");
                }
                if (state.withLpu) {
                    vedClauses.add("p.lpu = 1");
                }
                if (state.withoutLpu) {
                    vedClauses.add("(p.lpu = 0 OR p.lpu IS NULL)");
                }
                if (state.photoNeeded) {
                    vedClauses.add("p.photo_need = 1");
                }
                if (state.photoNotNeeded) {
                    vedClauses.add("(p.photo_need = 0 OR p.photo_need IS NULL)");
                }
                if (state.withLpuin) {
                    vedClauses.add("p.lpuin = 1");
                }
                if (state.withoutLpuin) {
                    vedClauses.add("(p.lpuin = 0 OR p.lpuin IS NULL)");
                }
                // These remaining flags add only an = 1 test; among them, only bot has a negated
                // counterpart.
                if (state.disconnected) {
                    vedClauses.add("v.otkl = 1");
                }
                if (state.withPredpis) {
                    vedClauses.add("v.predpis = 1");
                }
                if (state.withLgot) {
                    vedClauses.add("v.lgot = 1");
                }
                if (state.withVynos) {
                    vedClauses.add("v.vynos = 1");
                }
                if (state.withKmn) {
                    vedClauses.add("v.kmn = 1");
                }
                if (state.withBot) {
                    vedClauses.add("v.bot = 1");
                }
                if (state.withoutBot) {
                    vedClauses.add("(v.bot = 0 OR v.bot IS NULL)");
                }
                // Joined the same way as the Prom path; an empty list gives an empty string.
                function1.invoke(CollectionsKt.joinToString(vedClauses, " AND ", "", "", -1, "...", null));
                return unit;
        }
    }
}
