/*
 * Builds a ReminderRepository from a CollectionsRepository taken from the container and a string
 * read from app resources. The string comes through the provideContext helper. Both values are
 * read again on every invoke, so each call returns a new repository.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.ReminderRepository
import com.drabeza.blockbuilder.core.injection.provideContext
import app.repository.CollectionsRepository

object ReminderRepositoryBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): ReminderRepository {
        val collectionsRepository =
            provider.dkodein.Instance(TT(CollectionsRepositoryProvider()), null) as CollectionsRepository
        // R.string.fake_objective_id_short_meditations
        val fakeObjectiveId = provideContext().getString(2131886437)
        // The repository comes first and the id string second; they are passed by position, so
        // this order must follow the constructor.
        return ReminderRepository(collectionsRepository, fakeObjectiveId)
    }
}
