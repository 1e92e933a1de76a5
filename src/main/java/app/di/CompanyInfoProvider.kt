package app.di

import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.meditation.usecases.FetchCompanyInfoUseCase
import app.subscription.RemoteConfigRepository

object CompanyInfoProvider : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // Keyed by PrimaryStateTypeReferenceTwo. The non-null cast throws if no repository is
        // returned.
        val firebase = builder.container.instance<RemoteConfigRepository?>(Injection.typeToken(PrimaryStateTypeReferenceTwo().superType), null) as RemoteConfigRepository
        return FetchCompanyInfoUseCase(remoteConfigRepository = firebase)
    }
}
