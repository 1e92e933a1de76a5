package app.di

import app.meditation.usecases.GooglePlayPlanPriceUseCase
import app.repositories.GooglePlayBillingRepository
import v9.K_2

object GooglePlayPlanPriceUseCaseBinding : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): GooglePlayPlanPriceUseCase {
        // Resolved via GooglePlayBillingRepositoryProvider. The cast throws ClassCastException if
        // another type is registered.
        val repository =
            provider.a().b(K_2.a(GooglePlayBillingRepositoryProvider().a()), null) as GooglePlayBillingRepository
        return GooglePlayPlanPriceUseCase(repository = repository)
    }
}
