package app.di

import app.repositories.ApkInfoRepository
import app.repositories.RemoteConfigRepository
import app.meditation.usecases.SettingsRepository
import v9.K_2

// Dependencies are resolved from the container by the type token of each reference class.
object SettingsRepositoryBinding : (y9.h_2) -> Any {
    /**
     * Both lookups are cast at runtime. If the container holds another type, this call throws
     * ClassCastException.
     */
    override fun invoke(provider: y9.h_2): SettingsRepository =
        SettingsRepository(
            remoteConfig = provider
                .a()
                .b(K_2.a(SettingsRemoteConfigProvider().a()), null) as RemoteConfigRepository,
            apkInfoRepository = provider
                .a()
                .b(K_2.a(ApkInfoRepositoryProvider().a()), null) as ApkInfoRepository
        )
}
