package app.di

import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.meditation.usecases.FetchMeditationWithDurationUseCase
import app.meditation.usecases.FetchMeditationsWithDurationUseCase
import app.repository.MeditationsRepository

object PairStateProvider : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // Uses MeditationsRepositoryTypeReference, not its Two variant. A null result throws here,
        // before the second lookup runs.
        val repository = builder.container.instance<MeditationsRepository?>(Injection.typeToken(MeditationsRepositoryTypeReference().superType), null) as MeditationsRepository
        val meditation = builder.container.instance<FetchMeditationWithDurationUseCase?>(Injection.typeToken(MeditationWithDurationTypeReference().superType), null) as FetchMeditationWithDurationUseCase
        // The single-item use case is passed in as fetchMeditation.
        return FetchMeditationsWithDurationUseCase(repository = repository, fetchMeditation = meditation)
    }
}
