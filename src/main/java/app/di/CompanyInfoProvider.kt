/*
 * Creates a FetchCompanyInfoUseCase backed by the RemoteConfigRepository that is resolved from the
 * Kodein container.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.meditation.usecases.FetchCompanyInfoUseCase
import app.subscription.RemoteConfigRepository

object CompanyInfoProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        // The key is PrimaryStateTypeReferenceTwo, which captures RemoteConfigRepository, and the
        // local named firebase holds that repository.
        val firebase = builder.dkodein.Instance(TT(PrimaryStateTypeReferenceTwo()), null) as RemoteConfigRepository
        return FetchCompanyInfoUseCase(remoteConfigRepository = firebase)
    }
}
