package com.alnotec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilderKt;

import com.alnotec.mobile.domain.repository.AuthRepository;

import app.navigation.NavConfigurator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class NavigateToMenuAction implements Function0 {
    public final CoroutineScope scope;
    public final NavHostController navController;
    public final AuthRepository authRepository;
    public final MutableState state;

    /**
     * The parameter order differs from the field order, so callers pass state first and scope
     * last.
     */
    public NavigateToMenuAction(MutableState mutableState, NavHostController navHostController, AuthRepository authRepository, CoroutineScope coroutineScope) {
        this.scope = coroutineScope;
        this.navController = navHostController;
        this.authRepository = authRepository;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // This only starts the coroutine. Navigation to menu follows at once, not after it
        // completes.
        AppNavigationKt$AppNavigation$7$1$3$1$1$1 appNavigationKt$AppNavigation$7$1$3$1$1$1 = new AppNavigationKt$AppNavigation$7$1$3$1$1$1(this.authRepository, this.state, null);
        BuildersKt.c(this.scope, null, null, appNavigationKt$AppNavigation$7$1$3$1$1$1, 3);
        // The "menu" route must match a registered destination, and NavConfigurator(0) sets its
        // options.
        NavController.l(this.navController, "menu", NavOptionsBuilderKt.a(new NavConfigurator(0)), 4);
        return Unit.INSTANCE;
    }
}
