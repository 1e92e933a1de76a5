package app.di

import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.meditation.usecases.FetchMeditationWithDurationUseCase
import app.repository.CollectionsRepository

object MeditationWithDurationProvider : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // Depends only on CollectionsRepository, found via CollectionsRepositoryTypeReference. A
        // null result makes the cast throw.
        val repository = builder.container.instance<CollectionsRepository?>(Injection.typeToken(CollectionsRepositoryTypeReference().superType), null) as CollectionsRepository
        return FetchMeditationWithDurationUseCase(collectionsRepository = repository)
    }
}
