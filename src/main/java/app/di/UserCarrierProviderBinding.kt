package app.di

import app.meditation.usecases.UserCarrierProvider
import app.repositories.CarrierLookup
import v9.K_2

object UserCarrierProviderBinding : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): UserCarrierProvider {
        val carrierLookup =
            provider.a().b(K_2.a(CarrierLookupProvider().a()), null) as CarrierLookup
        // The container's CarrierLookup is passed straight through, with no further setup here.
        return UserCarrierProvider(carrierLookup)
    }
}
