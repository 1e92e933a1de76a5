/*
 * Builds a SaveUserCarrierUseCase from three parts: a carrier provider from the container, a
 * session use case made on the spot, and a user-property repository from the container. They are
 * obtained in that order, and a failed lookup or cast throws before construction. Each invoke
 * creates a new SaveUserCarrierUseCase and a new SessionUseCase.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.SaveUserCarrierUseCase
import app.meditation.usecases.UserCarrierProvider
import app.meditation.usecases.SessionUseCase
import app.repository.UserPropertyRepository

object SaveUserCarrierUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): SaveUserCarrierUseCase {
        // Resolved through UserCarrierUseCaseProvider, whose type argument is UserCarrierProvider,
        // so the cast matches that token.
        val userCarrierProvider =
            provider.dkodein.Instance(TT(UserCarrierUseCaseProvider()), null) as UserCarrierProvider
        // Built directly with AppComponentFactory's auth repository instead of from the container,
        // so no SessionUseCase binding is needed; it is passed as fetchUserMsisdnUseCase.
        val sessionUseCase = SessionUseCase(authRepository = AppComponentFactory.authRepository())
        val userPropertyRepository =
            provider.dkodein.Instance(TT(UserPropertyRepositoryProvider()), null) as UserPropertyRepository
        return SaveUserCarrierUseCase(
            fetchUserCarrierUseCase = userCarrierProvider,
            fetchUserMsisdnUseCase = sessionUseCase,
            userPropertyRepository = userPropertyRepository
        )
    }
}
