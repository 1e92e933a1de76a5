package app.di

import app.meditation.usecases.RemoteConfigNegationUseCase
import app.meditation.usecases.ZendeskPrivacyInfoProvider

object WrapperProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // The use case comes via PurchaseWrapperRef. A wrong type fails at the cast.
        return ZendeskPrivacyInfoProvider(
            provider.a().b(v9.K_2.a(PurchaseWrapperRef().a()), null) as RemoteConfigNegationUseCase
        )
    }
}
