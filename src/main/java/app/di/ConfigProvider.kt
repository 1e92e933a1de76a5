package app.di

import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.meditation.usecases.ClearAppContentStateUseCase
import app.repository.AppContentStateRepository

object ConfigProvider : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // A null lookup result fails the cast, so ClearAppContentStateUseCase is never built
        // without a repository.
        val repository = builder.container.instance<AppContentStateRepository?>(Injection.typeToken(ConfigTypeReference().superType), null) as AppContentStateRepository
        return ClearAppContentStateUseCase(repository = repository)
    }
}
