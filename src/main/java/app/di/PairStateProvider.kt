/*
 * Builds a FetchMeditationsWithDurationUseCase from two dependencies resolved from Kodein: the
 * meditations repository and the single-meditation duration use case.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.meditation.usecases.FetchMeditationWithDurationUseCase
import app.meditation.usecases.FetchMeditationsWithDurationUseCase
import app.repository.MeditationsRepository

object PairStateProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        val repository = builder.dkodein.Instance(TT(MeditationsRepositoryTypeReference()), null) as MeditationsRepository
        // MeditationWithDurationTypeReference and its Two variant capture the same type. This
        // lookup and the one in SearchMeditationsProvider therefore target the same untagged
        // binding.
        val meditation = builder.dkodein.Instance(TT(MeditationWithDurationTypeReference()), null) as FetchMeditationWithDurationUseCase
        // The single-item use case is passed in as fetchDurationForMeditationUseCase.
        return FetchMeditationsWithDurationUseCase(meditationsRepository = repository, fetchDurationForMeditationUseCase = meditation)
    }
}
