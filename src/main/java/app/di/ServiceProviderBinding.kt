package app.di

import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.MeditationObjectivesUseCase
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository
import v9.K_2
import y9.h_2

/**
 * Three lookups in constructor argument order; the first uses the let receiver, the others call
 * builder.a() again.
 */
object ServiceProviderBinding : (h_2) -> MeditationObjectivesUseCase {
    override fun invoke(builder: h_2) = builder.a().let {
        MeditationObjectivesUseCase(
            it.b(K_2.a(AppContentStateUseCaseTypeRef().a()), null) as AppContentStateUseCase,
            builder.a().b(K_2.a(MeditationsRepositoryTypeRef().a()), null) as MeditationsRepository,
            builder.a().b(K_2.a(ConfigRepositoryTypeRef().a()), null) as ObjectivesRepository
        )
    }
}
