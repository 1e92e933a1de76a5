/*
 * Resolves the RemoteConfigNegationUseCase through PurchaseWrapperRef and wraps it in a new
 * ZendeskPrivacyInfoProvider, so it depends on that use case's own binding.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.RemoteConfigNegationUseCase
import app.meditation.usecases.ZendeskPrivacyInfoProvider

object WrapperProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return ZendeskPrivacyInfoProvider(
            provider.dkodein.Instance(TT(PurchaseWrapperRef()), null) as RemoteConfigNegationUseCase
        )
    }
}
