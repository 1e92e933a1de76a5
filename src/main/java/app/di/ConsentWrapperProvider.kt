package app.di

import app.repository.FileManagerRepository
import app.meditation.usecases.BackgroundTrackUseCase

object ConsentWrapperProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // FileManagerRepository is looked up via ConsentRef. A wrong type fails at the cast.
        return BackgroundTrackUseCase(
            provider.a().b(v9.K_2.a(ConsentRef().a()), null) as FileManagerRepository
        )
    }
}
