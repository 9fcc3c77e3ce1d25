/*
 * No-argument callback that calls launchLoadUser with the captured scope, repository and state. It
 * then navigates to the menu route with options configured by a NavConfigurator. The user load is
 * requested before navigation begins, and invoke always returns Unit.
 */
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

    public NavigateToMenuAction(MutableState mutableState, NavHostController navHostController, AuthRepository authRepository, CoroutineScope coroutineScope) {
        this.scope = coroutineScope;
        this.navController = navHostController;
        this.authRepository = authRepository;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        AppNavigationKt.launchLoadUser(this.scope, this.authRepository, this.state);
        // The route string must match a destination in the navigation graph, or navigate throws an
        // IllegalArgumentException.
        this.navController.navigate("menu", NavOptionsBuilderKt.navOptions((kotlin.jvm.functions.Function1) new NavConfigurator(0)));
        return Unit.INSTANCE;
    }
}
