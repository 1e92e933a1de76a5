package app.di

import app.repository.CollectionsRepository
import app.repository.MeditationsRepository
import app.meditation.usecases.MeditationCollectionsUseCase

object SessionProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // Both repositories come from the container. Constructor order is collections first, then
        // meditations.
        return MeditationCollectionsUseCase(
            provider.a().b(v9.K_2.a(CollectionsRepositoryRef().a()), null) as CollectionsRepository,
            provider.a().b(v9.K_2.a(MeditationsRepositoryRef().a()), null) as MeditationsRepository
        )
    }
}
