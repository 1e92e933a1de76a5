package app.di

import app.meditation.usecases.LogoutUseCase2
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement
import v9.K_2

object LogoutUseCase2Binding : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): LogoutUseCase2 {
        // Both dependencies are resolved from the container and cast at runtime. A mismatched
        // entry throws ClassCastException here.
        val authenticationManagement =
            provider.a().b(K_2.a(KiwiAuthenticationManagementProvider().a()), null) as KiwiAuthenticationManagement
        val authModule: AuthModule =
            provider.a().b(K_2.a(AuthModuleProvider().a()), null) as AuthModule
        return LogoutUseCase2(
            authenticationManagement = authenticationManagement,
            authModule = authModule
        )
    }
}
