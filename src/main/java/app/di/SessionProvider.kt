/*
 * Resolves a CollectionsRepository and a MeditationsRepository through their Ref classes and
 * builds a new MeditationCollectionsUseCase from them. Arguments are positional with collections
 * first, and each cast throws on a type mismatch.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.repository.CollectionsRepository
import app.repository.MeditationsRepository
import app.meditation.usecases.MeditationCollectionsUseCase

object SessionProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return MeditationCollectionsUseCase(
            provider.dkodein.Instance(TT(CollectionsRepositoryRef()), null) as CollectionsRepository,
            provider.dkodein.Instance(TT(MeditationsRepositoryRef()), null) as MeditationsRepository
        )
    }
}
