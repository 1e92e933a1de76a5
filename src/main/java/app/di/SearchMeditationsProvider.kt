/*
 * Builds a FetchSearchMeditationsWithDurationUseCase from the search use case and the
 * single-meditation duration use case. Both dependencies are resolved from Kodein by untagged
 * lookups.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.meditation.usecases.FetchMeditationWithDurationUseCase
import app.meditation.usecases.FetchSearchMeditationsWithDurationUseCase
import app.meditation.usecases.SearchMeditationsUseCase

object SearchMeditationsProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        val searchMeditations = builder.dkodein.Instance(TT(SearchMeditationsTypeReference()), null) as SearchMeditationsUseCase
        // The Two reference captures the same FetchMeditationWithDurationUseCase type that
        // PairStateProvider looks up. The result is passed to the constructor under the name
        // fetchMeditation.
        val meditation = builder.dkodein.Instance(TT(MeditationWithDurationTypeReferenceTwo()), null) as FetchMeditationWithDurationUseCase
        return FetchSearchMeditationsWithDurationUseCase(searchMeditations = searchMeditations, fetchMeditation = meditation)
    }
}
