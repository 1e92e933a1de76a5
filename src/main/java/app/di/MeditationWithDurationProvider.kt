/*
 * Creates a FetchMeditationWithDurationUseCase backed by the CollectionsRepository that is
 * resolved from the Kodein container.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.meditation.usecases.FetchMeditationWithDurationUseCase
import app.repository.CollectionsRepository

object MeditationWithDurationProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        // The untagged lookup is keyed by CollectionsRepositoryTypeReference, and the cast narrows
        // the Any result.
        val repository = builder.dkodein.Instance(TT(CollectionsRepositoryTypeReference()), null) as CollectionsRepository
        return FetchMeditationWithDurationUseCase(collectionsRepository = repository)
    }
}
