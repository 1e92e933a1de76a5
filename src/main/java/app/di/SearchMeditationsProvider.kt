package app.di

import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.meditation.usecases.FetchMeditationWithDurationUseCase
import app.meditation.usecases.FetchSearchMeditationsWithDurationUseCase
import app.meditation.usecases.SearchMeditationsUseCase

object SearchMeditationsProvider : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // Lookups run in order. A null from either throws at its cast before the use case is
        // built.
        val searchMeditations = builder.container.instance<SearchMeditationsUseCase?>(Injection.typeToken(SearchMeditationsTypeReference().superType), null) as SearchMeditationsUseCase
        // Uses MeditationWithDurationTypeReferenceTwo, not the first variant of that reference.
        val meditation = builder.container.instance<FetchMeditationWithDurationUseCase?>(Injection.typeToken(MeditationWithDurationTypeReferenceTwo().superType), null) as FetchMeditationWithDurationUseCase
        return FetchSearchMeditationsWithDurationUseCase(searchMeditations = searchMeditations, fetchMeditation = meditation)
    }
}
