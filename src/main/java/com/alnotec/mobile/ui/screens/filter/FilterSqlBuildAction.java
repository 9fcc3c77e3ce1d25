package com.alnotec.mobile.ui.screens.filter;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

/**
 * Builds a condition from the current filter and passes it to onResult. Variant 0 reads a
 * PromFilterViewModel. Any other variant casts viewModel to VedFilterViewModel.
 */
public final class FilterSqlBuildAction implements Function0 {
    public final int variant;
    public final Function1 onResult;
    public final ViewModel viewModel;

    public FilterSqlBuildAction(Function1 function1, ViewModel viewModel, int variant) {
        this.variant = variant;
        this.onResult = function1;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.a;
        int variant = this.variant;
        Function1 function1 = this.onResult;
        ViewModel viewModel = this.viewModel;
        switch (variant) {
            case 0:
                PromFilterViewModel promFilterViewModel = (PromFilterViewModel) viewModel;
                promFilterViewModel.getClass();
                ArrayList promClauses = new ArrayList();
                PromFilterState promFilterState = (PromFilterState) promFilterViewModel.state.getValue();
                String platformText = StringsKt.T(promFilterState.platform).toString();
                Integer platform = StringsKt.R(platformText);
                // Only an Integer result is appended, via intValue(), so the typed text never
                // reaches the SQL. The same holds for every numeric filter below.
                if (platform != null) {
                    promClauses.add("nplat = " + platform.intValue());
                }
                String subscriberText = StringsKt.T(promFilterState.subscriberCode).toString();
                Integer subscriber = StringsKt.R(subscriberText);
                if (subscriber != null) {
                    promClauses.add("aboncode = " + subscriber.intValue());
                }
                String warehouseText = StringsKt.T(promFilterState.warehouseCode).toString();
                Integer warehouse = StringsKt.R(warehouseText);
                if (warehouse != null) {
                    promClauses.add("whcode = " + warehouse.intValue());
                }
                String productName = promFilterState.productName;
                // Text filters match anywhere in the column through LIKE '%...%', with quotes
                // doubled by escapeSql.
                if (!StringsKt.v(productName)) {
                    promClauses.add("naim LIKE '%" + PromFilterViewModel.escapeSql(productName) + "%'");
                }
                String address = promFilterState.address;
                if (!StringsKt.v(address)) {
                    promClauses.add("adres LIKE '%" + PromFilterViewModel.escapeSql(address) + "%'");
                }
                String invoiceNumber = promFilterState.invoiceNumber;
                if (!StringsKt.v(invoiceNumber)) {
                    promClauses.add("factnumb LIKE '%" + PromFilterViewModel.escapeSql(invoiceNumber) + "%'");
                }
                String place = promFilterState.place;
                if (!StringsKt.v(place)) {
                    promClauses.add("mesto LIKE '%" + PromFilterViewModel.escapeSql(place) + "%'");
                }
                if (promFilterState.removed) {
                    // currentCountClause passes a row with new_currcount >= 0. It also passes a
                    // row whose last-reading month, rebuilt as the 15th of that month, equals
                    // period's local date. A period stored on any other day never matches that
                    // second part. Timestamps are milliseconds, hence the division by 1000.
                    promClauses.add(promFilterViewModel.currentCountClause);
                }
                if (promFilterState.notRemoved) {
                    promClauses.add("NOT " + promFilterViewModel.currentCountClause);
                }
                if (promFilterState.hasPhoto) {
                    // A NULL local_file_photo also fails != '', so NULL rows fall under noPhoto,
                    // not hasPhoto.
                    promClauses.add("local_file_photo != ''");
                }
                if (promFilterState.noPhoto) {
                    promClauses.add("(local_file_photo = '' OR local_file_photo IS NULL)");
                }
                String consumptionFromText = StringsKt.T(promFilterState.consumptionFrom).toString();
                Integer consumptionFrom = StringsKt.R(consumptionFromText);
                if (consumptionFrom != null) {
                    // Consumption uses new_currcount when it is 0 or more, else max_currcount.
                    // Example: new -1, max 150, pre 100 gives 50, while new 130 gives 30. Both
                    // bounds are inclusive.
                    promClauses.add("(CASE WHEN new_currcount >= 0 THEN new_currcount ELSE max_currcount END - pre_currcount) >= " + consumptionFrom.intValue());
                }
                String consumptionToText = StringsKt.T(promFilterState.consumptionTo).toString();
                Integer consumptionTo = StringsKt.R(consumptionToText);
                if (consumptionTo != null) {
                    promClauses.add("(CASE WHEN new_currcount >= 0 THEN new_currcount ELSE max_currcount END - pre_currcount) <= " + consumptionTo.intValue());
                }
                // Clauses are joined with AND, so any clause holding OR is wrapped in parentheses
                // to keep it from binding with its neighbours.
                function1.invoke(CollectionsKt.H(promClauses, " AND ", null, null, null, 62));
                return unit;
            default:
                VedFilterViewModel vedFilterViewModel = (VedFilterViewModel) viewModel;
                vedFilterViewModel.getClass();
                ArrayList vedClauses = new ArrayList();
                FilterState state = (FilterState) vedFilterViewModel.mutableState.getValue();
                // The filter value is read once, and this block and every clause below use that
                // same value.
                BuildersKt.c(ViewModelKt.a(vedFilterViewModel), null, null, new VedFilterViewModel$buildFilterSql$1(vedFilterViewModel, state, null), 3);
                String warehouseColumn = "v.whcode";
                if (state.noWarehouse) {
                    vedClauses.add("(" + warehouseColumn + " IS NULL OR " + warehouseColumn + " = 0)");
                }
                Integer vedWarehouse = StringsKt.R(StringsKt.T(state.warehouseCode).toString());
                if (vedWarehouse != null) {
                    vedClauses.add(warehouseColumn + " = " + vedWarehouse.intValue());
                }
                Integer consumer = StringsKt.R(StringsKt.T(state.consumerCode).toString());
                if (consumer != null) {
                    vedClauses.add("v.conscode = " + consumer.intValue());
                }
                if (!StringsKt.v(state.iin)) {
                    // Ved text filters double quotes inline on the value as entered instead of
                    // calling escapeSql.
                    vedClauses.add("v.iin LIKE '%" + state.iin.replace("'", "''") + "%'");
                }
                if (!StringsKt.v(state.mobile)) {
                    vedClauses.add("v.mobile LIKE '%" + state.mobile.replace("'", "''") + "%'");
                }
                if (!StringsKt.v(state.streetName)) {
                    // Street name and tmark must match exactly, while the other text filters match
                    // substrings.
                    vedClauses.add("v.strtname = '" + state.streetName.replace("'", "''") + "'");
                }
                if (!StringsKt.v(state.house)) {
                    vedClauses.add("v.house LIKE '%" + state.house.replace("'", "''") + "%'");
                }
                Integer gday = StringsKt.R(StringsKt.T(state.gday).toString());
                if (gday != null) {
                    vedClauses.add("v.gday = " + gday.intValue());
                }
                Integer boxNumber = StringsKt.R(StringsKt.T(state.boxNumber).toString());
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
                // Unlike the prom branch, there is no fallback to max_currcount: consumption is
                // always new minus pre.
                String consumption = "(p.new_currcount - p.pre_currcount)";
                Integer consumptionMin = StringsKt.R(state.consumptionFrom);
                if (consumptionMin != null) {
                    vedClauses.add(consumption + " >= " + consumptionMin.intValue());
                }
                Integer consumptionMax = StringsKt.R(state.consumptionTo);
                if (consumptionMax != null) {
                    vedClauses.add(consumption + " <= " + consumptionMax.intValue());
                }
                Double totalDebtFrom = StringsKt.Q(state.totalDebtFrom);
                if (totalDebtFrom != null) {
                    // Doubles print in Java form, e.g. 10000000.0 as 1.0E7, which SQLite still
                    // reads as a number. If any of the three debt columns is NULL, the sum is NULL
                    // and the row fails both bounds.
                    vedClauses.add("(v.dolg + v.peni + v.dolgowm) >= " + totalDebtFrom.doubleValue());
                }
                Double totalDebtTo = StringsKt.Q(state.totalDebtTo);
                if (totalDebtTo != null) {
                    vedClauses.add("(v.dolg + v.peni + v.dolgowm) <= " + totalDebtTo.doubleValue());
                }
                Double dolgowmFrom = StringsKt.Q(state.dolgowmFrom);
                if (dolgowmFrom != null) {
                    vedClauses.add("v.dolgowm >= " + dolgowmFrom.doubleValue());
                }
                Double dolgowmTo = StringsKt.Q(state.dolgowmTo);
                if (dolgowmTo != null) {
                    vedClauses.add("v.dolgowm <= " + dolgowmTo.doubleValue());
                }
                Double sumFrom = StringsKt.Q(state.sumFrom);
                if (sumFrom != null) {
                    vedClauses.add("v.summa >= " + sumFrom.doubleValue());
                }
                Double sumTo = StringsKt.Q(state.sumTo);
                if (sumTo != null) {
                    vedClauses.add("v.summa <= " + sumTo.doubleValue());
                }
                if (!StringsKt.v(state.invoiceNumber)) {
                    vedClauses.add("p.factnumb LIKE '%" + state.invoiceNumber.replace("'", "''") + "%'");
                }
                if (!StringsKt.v(state.tmark)) {
                    vedClauses.add("p.tmark = '" + state.tmark.replace("'", "''") + "'");
                }
                if (state.readThisMonth) {
                    // A NULL max_lastdate makes this comparison NULL, so such rows are excluded
                    // here. notReadThisMonth adds them back explicitly.
                    vedClauses.add("strftime('%Y-%m', p.max_lastdate/1000, 'unixepoch', 'localtime') = strftime('%Y-%m', p.period/1000, 'unixepoch', 'localtime')");
                }
                if (state.notReadThisMonth) {
                    vedClauses.add("(strftime('%Y-%m', p.max_lastdate/1000, 'unixepoch', 'localtime') != strftime('%Y-%m', p.period/1000, 'unixepoch', 'localtime') OR p.max_lastdate IS NULL)");
                }
                if (state.verificationOverdue) {
                    // pover is in milliseconds, and strftime('%s','now') gives seconds, hence the
                    // factor 1000. Rows with pover 0 or less never match. Bare ANDs inside are
                    // fine since the joiner is also AND.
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
                    // Not uploaded means a local file exists but no remote one does.
                    vedClauses.add("(p.remote_file_photo IS NULL OR p.remote_file_photo = '') AND p.local_file_photo IS NOT NULL AND p.local_file_photo != ''");
                }
                if (state.withLpu) {
                    vedClauses.add("p.lpu = 1");
                }
                if (state.withoutLpu) {
                    // For the flag columns, the "without" filters count NULL as 0.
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
                function1.invoke(CollectionsKt.H(vedClauses, " AND ", null, null, null, 62));
                return unit;
        }
    }
}
