package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

import app.logging.Logger
import app.subscription.KiwiGooglePlayBilling
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement

object PurchaseManagerSingleton : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgSimpleBindingKodein<*>): Any {
        // SDK handles come from provide calls and the billing logger from the pool. Logger comes
        // from the container.
        return KiwiGooglePlayBilling(
            provideKiwiSdk(),
            provideRxKiwiAccountManagement(),
            AppComponentFactory.billingLogger(),
            provider.dkodein.Instance(TT(PurchaseStoreRef()), null) as Logger
        )
    }
}
