/*
 * Builds a FetchFakeObjectivesUseCase. It resolves an ObjectivesRepository from the container
 * through the first objectives token and passes it as objectivesRepository, creating a new use
 * case on each invoke. The lookup uses no tag, and the cast throws if the bound object has another
 * type.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.FetchFakeObjectivesUseCase
import app.repository.ObjectivesRepository

object FetchFakeObjectivesUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): FetchFakeObjectivesUseCase {
        val objectivesRepository =
            provider.dkodein.Instance(TT(ObjectivesRepositoryProvider()), null) as ObjectivesRepository
        return FetchFakeObjectivesUseCase(
            objectivesRepository = objectivesRepository
        )
    }
}
