package app.di

import app.meditation.usecases.FetchObjectivesUseCase
import app.repository.ObjectivesRepository
import v9.K_2
import y9.k_2

/**
 * Builds a FetchObjectivesUseCase; a null or mistyped ObjectivesRepository lookup result fails the
 * cast.
 */
object ConfigBinding : (k_2) -> FetchObjectivesUseCase {
  override fun invoke(builder: k_2) = builder.a().let {
    FetchObjectivesUseCase(
        it.b(K_2.a(ObjectivesRepositoryTypeRef().a()), null) as ObjectivesRepository
    )
  }
}
