/*
 * Resolves UserPreferences and FileManagerRepository through their provider references and passes
 * them, in that positional order, to a new BackgroundTracksLoader. Either cast throws if its
 * binding yields another type.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.repository.FileManagerRepository
import app.meditation.usecases.BackgroundTracksLoader
import app.subscription.UserPreferences

object PurchaseProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return BackgroundTracksLoader(
            provider.dkodein.Instance(TT(UserPreferencesProvider()), null) as UserPreferences,
            provider.dkodein.Instance(TT(FileManagerRepositoryProvider()), null) as FileManagerRepository
        )
    }
}
