/*
 * Creates an IsB2BBannerEnabledUseCase backed by the RemoteConfigRepository that is resolved from
 * the Kodein container.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.meditation.usecases.IsB2BBannerEnabledUseCase
import app.subscription.RemoteConfigRepository

object PrimaryStateProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        // The key is PrimaryStateTypeReference, and CompanyInfoProvider resolves the same type
        // through the Two variant.
        val repository = builder.dkodein.Instance(TT(PrimaryStateTypeReference()), null) as RemoteConfigRepository
        return IsB2BBannerEnabledUseCase(remoteConfigRepository = repository)
    }
}
