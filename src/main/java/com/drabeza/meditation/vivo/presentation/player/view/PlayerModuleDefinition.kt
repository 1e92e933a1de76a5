package com.drabeza.meditation.vivo.presentation.player.view

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.Provider

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.blockbuilder.core.injection.provideCacheModule
import datasource.CacheDataSource
import factory.provideAppSettingsUseCase
import app.logging.CrashlyticsLogger
import app.presenter.background.MeditationPlayerPresenter
import provider.providePlayerDataSource
import repository.AppSettingsRepository
import app.repository.FavoritesRepository
import app.meditation.usecases.AddFavoriteUseCase
import usecase.CacheMeditationUseCase
import usecase.GetMeditationSettingsUseCase
import usecase.GetMeditationUseCase
import usecase.GetUserUseCase
import app.meditation.usecases.SaveFavoriteUseCase
import app.meditation.usecases.SetFavoriteMeditationUseCase

/**
 * Registers the favorite use cases and the player presenter as provider bindings.
 */
internal class PlayerModuleDefinition(
    private val activity: PlayerActivity
) : (Kodein.a_2) -> Unit {
    /**
     * The presenter block resolves the three favorite use cases with the same key expressions used
     * to register them above, so renaming or retyping one of those use cases means changing both
     * its registration and its lookup.
     */
    override fun invoke(builder: Kodein.a_2) {
        builder.a(TT(object : TypeReference<SetFavoriteMeditationUseCase>() {}), null, null).a(
            Provider(builder.d(), TT(object : TypeReference<SetFavoriteMeditationUseCase>() {})) {
                SetFavoriteMeditationUseCase(
                    a().Instance(TT(object : TypeReference<FavoritesRepository>() {}), null) as FavoritesRepository
                )
            }
        )
        builder.a(TT(object : TypeReference<SaveFavoriteUseCase>() {}), null, null).a(
            Provider(builder.d(), TT(object : TypeReference<SaveFavoriteUseCase>() {})) {
                SaveFavoriteUseCase(
                    a().Instance(TT(object : TypeReference<FavoritesRepository>() {}), null) as FavoritesRepository
                )
            }
        )
        builder.a(TT(object : TypeReference<AddFavoriteUseCase>() {}), null, null).a(
            Provider(builder.d(), TT(object : TypeReference<AddFavoriteUseCase>() {})) {
                AddFavoriteUseCase(
                    a().Instance(TT(object : TypeReference<FavoritesRepository>() {}), null) as FavoritesRepository
                )
            }
        )
        builder.a(TT(object : TypeReference<MeditationPlayerPresenter>() {}), null, null).a(
            Provider(builder.d(), TT(object : TypeReference<MeditationPlayerPresenter>() {})) {
                val playerDataSource = providePlayerDataSource()
                val appSettingsRepository =
                    a().Instance(TT(object : TypeReference<AppSettingsRepository>() {}), null) as AppSettingsRepository
                // This use case and the cache use case below each get their own CacheDataSource
                // instance; neither is shared through the lookups.
                val meditationSettingsUseCase = GetMeditationSettingsUseCase(
                    provideAppSettingsUseCase(appSettingsRepository),
                    CacheDataSource(provideCacheModule())
                )
                val cacheMeditationUseCase = CacheMeditationUseCase(CacheDataSource(provideCacheModule()))
                // Each lookup result is cast with `as`; if the resolved instance is not of the
                // named type, the cast throws ClassCastException when this block runs.
                val setFavoriteMeditationUseCase = a().b(
                    TT(object : TypeReference<SetFavoriteMeditationUseCase>() {}),
                    null
                ) as SetFavoriteMeditationUseCase
                val saveFavoriteUseCase = a().b(
                    TT(object : TypeReference<SaveFavoriteUseCase>() {}),
                    null
                ) as SaveFavoriteUseCase
                val addFavoriteUseCase = a().b(
                    TT(object : TypeReference<AddFavoriteUseCase>() {}),
                    null
                ) as AddFavoriteUseCase
                val getMeditationUseCase = a().b(
                    TT(object : TypeReference<GetMeditationUseCase>() {}),
                    null
                ) as GetMeditationUseCase
                val getUserUseCase = a().b(
                    TT(object : TypeReference<GetUserUseCase>() {}),
                    null
                ) as GetUserUseCase
                // Crash logging goes through the default FirebaseCrashlytics instance.
                val crashlyticsLogger = CrashlyticsLogger(FirebaseCrashlytics.getInstance())
                // The presenter receives the activity this definition was constructed with, so
                // each PlayerModuleDefinition ties its presenter to one PlayerActivity.
                MeditationPlayerPresenter(
                    activity,
                    playerDataSource,
                    meditationSettingsUseCase,
                    cacheMeditationUseCase,
                    setFavoriteMeditationUseCase,
                    saveFavoriteUseCase,
                    addFavoriteUseCase,
                    getMeditationUseCase,
                    getUserUseCase,
                    crashlyticsLogger
                )
            }
        )
    }
}
