/*
 * Builds a GooglePlayPlanPriceUseCase. It resolves a GooglePlayBillingRepository from the
 * container with no tag and passes it as googlePlayBillingRepository, creating a new use case on
 * each invoke. The cast throws on a binding of another type.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.GooglePlayPlanPriceUseCase
import app.repository.GooglePlayBillingRepository

object GooglePlayPlanPriceUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): GooglePlayPlanPriceUseCase {
        val repository =
            provider.dkodein.Instance(TT(GooglePlayBillingRepositoryProvider()), null) as GooglePlayBillingRepository
        return GooglePlayPlanPriceUseCase(googlePlayBillingRepository = repository)
    }
}
