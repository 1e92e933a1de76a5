package app.di

import app.repository.RemoteConfigRepository
import app.meditation.usecases.FetchNewContentUseCase

object PresenterProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // The repository comes via LocalRepositoryRef and must cast to RemoteConfigRepository.
        return FetchNewContentUseCase(
            provider.a().b(v9.K_2.a(LocalRepositoryRef().a()), null) as RemoteConfigRepository
        )
    }
}
