package app.di

import app.subscription.CarrierDetector2
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider

object PhoneProviderSingleton : (y9.k_2) -> Any {
    override fun invoke(provider: y9.k_2): Any {
        // KiwiPhoneProvider comes via PhoneProviderRef. A null or wrong type makes the cast throw.
        return CarrierDetector2(
            provider.a().b(v9.K_2.a(PhoneProviderRef().a()), null) as KiwiPhoneProvider
        )
    }
}
