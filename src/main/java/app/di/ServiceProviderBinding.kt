/*
 * Builds a MeditationObjectivesUseCase for a Kodein binding from three lookups, each made by type
 * token with a null tag and then cast. The AppContentStateUseCase comes from builder.a(), while
 * the MeditationsRepository and the ObjectivesRepository come from builder.dkodein. They are
 * passed in that positional order.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.MeditationObjectivesUseCase
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository

object ServiceProviderBinding : (NoArgBindingKodein<*>) -> MeditationObjectivesUseCase {
    override fun invoke(builder: NoArgBindingKodein<*>) = builder.a().let {
        MeditationObjectivesUseCase(
            it.Instance(TT(AppContentStateUseCaseTypeRef()), null) as AppContentStateUseCase,
            builder.dkodein.Instance(TT(MeditationsRepositoryTypeRef()), null) as MeditationsRepository,
            builder.dkodein.Instance(TT(ConfigRepositoryTypeRef()), null) as ObjectivesRepository
        )
    }
}
