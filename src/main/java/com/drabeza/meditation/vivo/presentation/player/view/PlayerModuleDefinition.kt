package com.drabeza.meditation.vivo.presentation.player.view

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.blockbuilder.core.injection.provideCacheModule
import datasource.CacheDataSource
import factory.provideAppSettingsUseCase
import app.logging.CrashlyticsLogger
import app.presenter.background.MeditationPlayerPresenter
import provider.providePlayerDataSource
import repository.AppSettingsRepository
import repository.FavoritesRepository
import app.meditation.usecases.AddFavoriteUseCase
import usecase.CacheMeditationUseCase
import usecase.GetMeditationSettingsUseCase
import usecase.GetMeditationUseCase
import usecase.GetUserUseCase
import app.meditation.usecases.SaveFavoriteUseCase
import app.meditation.usecases.SetFavoriteMeditationUseCase
import v9.E_2
import v9.K_2
import v9.k_2
import y9.m_2

/**
 * Registers the favorite use cases and the player presenter as provider bindings.
 */
internal class PlayerModuleDefinition(
    private val activity: PlayerActivity
) : (k_2.a_2) -> Unit {
    /**
     * The presenter block resolves the three favorite use cases with the same key expressions used
     * to register them above, so renaming or retyping one of those use cases means changing both
     * its registration and its lookup.
     */
    override fun invoke(builder: k_2.a_2) {
        builder.a(K_2.a(object : E_2<SetFavoriteMeditationUseCase>() {}.a()), null, null).a(
            m_2(builder.d(), K_2.a(object : E_2<SetFavoriteMeditationUseCase>() {}.a())) {
                SetFavoriteMeditationUseCase(
                    a().b(K_2.a(object : E_2<FavoritesRepository>() {}.a()), null) as FavoritesRepository
                )
            }
        )
        builder.a(K_2.a(object : E_2<SaveFavoriteUseCase>() {}.a()), null, null).a(
            m_2(builder.d(), K_2.a(object : E_2<SaveFavoriteUseCase>() {}.a())) {
                SaveFavoriteUseCase(
                    a().b(K_2.a(object : E_2<FavoritesRepository>() {}.a()), null) as FavoritesRepository
                )
            }
        )
        builder.a(K_2.a(object : E_2<AddFavoriteUseCase>() {}.a()), null, null).a(
            m_2(builder.d(), K_2.a(object : E_2<AddFavoriteUseCase>() {}.a())) {
                AddFavoriteUseCase(
                    a().b(K_2.a(object : E_2<FavoritesRepository>() {}.a()), null) as FavoritesRepository
                )
            }
        )
        builder.a(K_2.a(object : E_2<MeditationPlayerPresenter>() {}.a()), null, null).a(
            m_2(builder.d(), K_2.a(object : E_2<MeditationPlayerPresenter>() {}.a())) {
                val playerDataSource = providePlayerDataSource()
                val appSettingsRepository =
                    a().b(K_2.a(object : E_2<AppSettingsRepository>() {}.a()), null) as AppSettingsRepository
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
                    K_2.a(object : E_2<SetFavoriteMeditationUseCase>() {}.a()),
                    null
                ) as SetFavoriteMeditationUseCase
                val saveFavoriteUseCase = a().b(
                    K_2.a(object : E_2<SaveFavoriteUseCase>() {}.a()),
                    null
                ) as SaveFavoriteUseCase
                val addFavoriteUseCase = a().b(
                    K_2.a(object : E_2<AddFavoriteUseCase>() {}.a()),
                    null
                ) as AddFavoriteUseCase
                val getMeditationUseCase = a().b(
                    K_2.a(object : E_2<GetMeditationUseCase>() {}.a()),
                    null
                ) as GetMeditationUseCase
                val getUserUseCase = a().b(
                    K_2.a(object : E_2<GetUserUseCase>() {}.a()),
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
