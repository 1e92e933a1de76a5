package app.di

import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.meditation.usecases.IsB2BBannerEnabledUseCase
import app.subscription.RemoteConfigRepository

object PrimaryStateProvider : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // Keyed by PrimaryStateTypeReference. If the container returns null, the cast throws and
        // nothing is built.
        val repository = builder.container.instance<RemoteConfigRepository?>(Injection.typeToken(PrimaryStateTypeReference().superType), null) as RemoteConfigRepository
        return IsB2BBannerEnabledUseCase(remoteConfigRepository = repository)
    }
}
