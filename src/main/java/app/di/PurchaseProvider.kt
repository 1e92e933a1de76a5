package app.di

import app.repository.FileManagerRepository
import app.meditation.usecases.BackgroundTracksLoader
import app.subscription.UserPreferences

object PurchaseProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // Arguments are positional: preferences first, then file manager. A mismatched resolution
        // fails at the cast.
        return BackgroundTracksLoader(
            provider.a().b(v9.K_2.a(UserPreferencesRef().a()), null) as UserPreferences,
            provider.a().b(v9.K_2.a(FileManagerRepositoryRef().a()), null) as FileManagerRepository
        )
    }
}
