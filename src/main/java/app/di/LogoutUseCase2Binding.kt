/*
 * Builds a LogoutUseCase2 from two container dependencies: authentication management and an
 * AuthModule. They are fetched in that order through KiwiAuthenticationManagementProvider and
 * AuthModuleProvider, with no tag. Each result is cast to its expected type, so a failed lookup or
 * a wrong type throws before construction. A new use case is created on every invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.LogoutUseCase2
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement

object LogoutUseCase2Binding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): LogoutUseCase2 {
        val authenticationManagement =
            provider.dkodein.Instance(TT(KiwiAuthenticationManagementProvider()), null) as KiwiAuthenticationManagement
        // The explicit AuthModule type on the variable matches the cast; the cast throws if the
        // binding holds anything else.
        val authModule: AuthModule =
            provider.dkodein.Instance(TT(AuthModuleProvider()), null) as AuthModule
        return LogoutUseCase2(
            authenticationManagement = authenticationManagement,
            authModule = authModule
        )
    }
}
