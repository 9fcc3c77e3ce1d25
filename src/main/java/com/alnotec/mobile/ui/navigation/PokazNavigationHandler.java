/*
 * One-argument callback that unboxes its argument as an Integer. It passes that value, together
 * with the captured scope, DAO and navigation controller, to launchPokazNavigation.
 */
package com.alnotec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import com.alnotec.mobile.data.local.dao.PokazDao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class PokazNavigationHandler implements Function1 {
    public final CoroutineScope scope;
    public final PokazDao pokazDao;
    public final NavHostController navController;

    public PokazNavigationHandler(CoroutineScope coroutineScope, PokazDao pokazDao, NavHostController navHostController) {
        this.scope = coroutineScope;
        this.pokazDao = pokazDao;
        this.navController = navHostController;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Integer. Any other type fails with a ClassCastException,
        // and null fails with a NullPointerException.
        int intValue = ((Integer) obj).intValue();
        AppNavigationKt.launchPokazNavigation(this.scope, this.pokazDao, intValue, this.navController);
        return Unit.INSTANCE;
    }
}
