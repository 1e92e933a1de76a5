/*
 * Resolves a KiwiPhoneProvider through PhoneProviderRef and wraps it in a new CarrierDetector2;
 * the cast throws if the binding yields something else.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

import app.subscription.CarrierDetector2
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider

object PhoneProviderSingleton : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgSimpleBindingKodein<*>): Any {
        return CarrierDetector2(
            provider.dkodein.Instance(TT(PhoneProviderRef()), null) as KiwiPhoneProvider
        )
    }
}
