package app.di

import app.meditation.usecases.SaveUserCarrierUseCase
import app.meditation.usecases.UserCarrierProvider
import app.meditation.usecases.SessionUseCase
import app.repositories.UserPropertyRepository
import v9.K_2

object SaveUserCarrierUseCaseBinding : (y9.h_2) -> Any {
    /**
     * Two dependencies are resolved from the container, and SessionUseCase is constructed
     * directly.
     */
    override fun invoke(provider: y9.h_2): SaveUserCarrierUseCase {
        val userCarrierProvider =
            provider.a().b(K_2.a(UserCarrierUseCaseProvider().a()), null) as UserCarrierProvider
        // A new SessionUseCase is built on every invoke, so each SaveUserCarrierUseCase gets its
        // own instance.
        val sessionUseCase = SessionUseCase(authRepository = AppComponentFactory.authRepository())
        val userPropertyRepository =
            provider.a().b(K_2.a(UserPropertyRepositoryProvider().a()), null) as UserPropertyRepository
        return SaveUserCarrierUseCase(
            userCarrierProvider = userCarrierProvider,
            sessionUseCase = sessionUseCase,
            userPropertyRepository = userPropertyRepository
        )
    }
}
