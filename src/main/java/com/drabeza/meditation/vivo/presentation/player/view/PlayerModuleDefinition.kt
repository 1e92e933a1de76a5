/*
 * Supplies the player screen's bindings to a Kodein builder: three favorite use cases, each built
 * on the container's FavoritesRepository, and a MeditationPlayerPresenter. The presenter binding
 * pulls those use cases back out of the same container, along with the settings, content state and
 * remote config objects, and builds its other collaborators itself. Each binding is a provider, so
 * every lookup runs its block again and yields a fresh object.
 */
package com.drabeza.meditation.vivo.presentation.player.view

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.Provider

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.blockbuilder.core.injection.provideCacheModule
import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.di.AppContentStateUseCaseProvider
import app.di.RemoteConfigRepositoryProvider
import app.di.SettingsRepositoryProvider
import app.logging.CrashlyticsLogger
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.DalroDexOnHomeUseCase
import app.meditation.usecases.DalroDexUseCase
import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase
import app.presenter.background.MeditationPlayerPresenter
import app.repository.FavoritesRepository
import app.repository.SettingsRepository
import app.subscription.DalroDexRepository
import app.subscription.RemoteConfigRepository
import app.meditation.usecases.AddFavoriteUseCase
import app.meditation.usecases.SaveFavoriteUseCase
import app.meditation.usecases.SetFavoriteMeditationUseCase

/**
 * Registers the favorite use cases and the player presenter as provider bindings.
 */
internal class PlayerModuleDefinition(
    private val activity: PlayerActivity
) : (Kodein.Builder) -> Unit {
    /**
     * Only adds bindings and resolves nothing while it runs; every lookup happens later, inside
     * the provider blocks, when something asks the container for the bound type.
     */
    override fun invoke(builder: Kodein.Builder) {
        // Binds with no tag and a null override flag. Each time this is resolved, the block wraps
        // whatever FavoritesRepository the container holds, and the cast throws if that binding
        // yields another type.
        builder.Bind(TT(object : TypeReference<SetFavoriteMeditationUseCase>() {}), null, null).with(
            Provider(builder.contextType, TT(object : TypeReference<SetFavoriteMeditationUseCase>() {})) {
                SetFavoriteMeditationUseCase(
                    dkodein.Instance(TT(object : TypeReference<FavoritesRepository>() {}), null) as FavoritesRepository
                )
            }
        )
        builder.Bind(TT(object : TypeReference<SaveFavoriteUseCase>() {}), null, null).with(
            Provider(builder.contextType, TT(object : TypeReference<SaveFavoriteUseCase>() {})) {
                SaveFavoriteUseCase(
                    dkodein.Instance(TT(object : TypeReference<FavoritesRepository>() {}), null) as FavoritesRepository
                )
            }
        )
        builder.Bind(TT(object : TypeReference<AddFavoriteUseCase>() {}), null, null).with(
            Provider(builder.contextType, TT(object : TypeReference<AddFavoriteUseCase>() {})) {
                AddFavoriteUseCase(
                    dkodein.Instance(TT(object : TypeReference<FavoritesRepository>() {}), null) as FavoritesRepository
                )
            }
        )
        builder.Bind(TT(object : TypeReference<MeditationPlayerPresenter>() {}), null, null).with(
            Provider(builder.contextType, TT(object : TypeReference<MeditationPlayerPresenter>() {})) {
                // Resolved through the type token from SettingsRepositoryProvider; it feeds only
                // the theme settings use case below.
                val settingsRepository =
                    dkodein.Instance(TT(SettingsRepositoryProvider()), null) as SettingsRepository
                // The Samsung dialog's state lives in the blockbuilder cache.
                val dalroDexRepository = DalroDexRepository(provideCacheModule())
                // Comes from the bindings above, so each presenter gets its own use case
                // instances.
                val setFavoriteMeditationUseCase = dkodein.Instance(
                    TT(object : TypeReference<SetFavoriteMeditationUseCase>() {}),
                    null
                ) as SetFavoriteMeditationUseCase
                val saveFavoriteUseCase = dkodein.Instance(
                    TT(object : TypeReference<SaveFavoriteUseCase>() {}),
                    null
                ) as SaveFavoriteUseCase
                val addFavoriteUseCase = dkodein.Instance(
                    TT(object : TypeReference<AddFavoriteUseCase>() {}),
                    null
                ) as AddFavoriteUseCase
                val appContentStateUseCase = dkodein.Instance(
                    TT(AppContentStateUseCaseProvider()),
                    null
                ) as AppContentStateUseCase
                val remoteConfigRepository = dkodein.Instance(
                    TT(RemoteConfigRepositoryProvider()),
                    null
                ) as RemoteConfigRepository
                // A new logger per presenter, wrapping the FirebaseCrashlytics singleton.
                val crashlyticsLogger = CrashlyticsLogger(FirebaseCrashlytics.getInstance())
                // Arguments are positional and must follow the presenter's constructor order; the
                // definition's activity is passed straight in, tying every presenter from this
                // binding to that activity.
                MeditationPlayerPresenter(
                    activity,
                    AppContextHolder.getUserPreferences(),
                    DalroDexOnHomeUseCase(AppComponentFactory.themeSettingsUseCase(settingsRepository), dalroDexRepository),
                    DalroDexUseCase(dalroDexRepository),
                    setFavoriteMeditationUseCase,
                    saveFavoriteUseCase,
                    addFavoriteUseCase,
                    appContentStateUseCase,
                    FetchPostMeditationDisplayModeUseCase(remoteConfigRepository),
                    crashlyticsLogger
                )
            }
        )
    }
}
