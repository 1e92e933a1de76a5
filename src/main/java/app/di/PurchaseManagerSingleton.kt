package app.di

import app.logging.Logger2
import app.subscription.KiwiGooglePlayBilling
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement

object PurchaseManagerSingleton : (y9.k_2) -> Any {
    override fun invoke(provider: y9.k_2): Any {
        // SDK handles come from provide calls and the billing logger from the pool. Logger2 comes
        // from the container.
        return KiwiGooglePlayBilling(
            provideKiwiSdk(),
            provideRxKiwiAccountManagement(),
            AppComponentFactory.billingLogger(),
            provider.a().b(v9.K_2.a(PurchaseStoreRef().a()), null) as Logger2
        )
    }
}
