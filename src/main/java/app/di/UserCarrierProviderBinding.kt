/*
 * Builds a UserCarrierProvider by resolving a CarrierLookup from the container with no tag. A new
 * provider is created on each invoke, and the cast throws if the binding has another type.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.UserCarrierProvider
import app.repository.CarrierLookup

object UserCarrierProviderBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): UserCarrierProvider {
        val carrierLookup =
            provider.dkodein.Instance(TT(CarrierLookupProvider()), null) as CarrierLookup
        return UserCarrierProvider(carrierLookup)
    }
}
