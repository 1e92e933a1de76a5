/*
 * Builds a FetchObjectivesUseCase for a Kodein no-arg binding, passing it the ObjectivesRepository
 * looked up by type token, with a null tag, on builder.a().
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

import app.meditation.usecases.FetchObjectivesUseCase
import app.repository.ObjectivesRepository

object ConfigBinding : (NoArgSimpleBindingKodein<*>) -> FetchObjectivesUseCase {
  override fun invoke(builder: NoArgSimpleBindingKodein<*>) = builder.a().let {
    FetchObjectivesUseCase(
        it.Instance(TT(ObjectivesRepositoryTypeRef()), null) as ObjectivesRepository
    )
  }
}
