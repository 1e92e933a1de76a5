/*
 * Builds a SettingsRepository from the meditation use-case package out of two container
 * dependencies. The remote-config dependency is resolved through SettingsRemoteConfigProvider and
 * the APK-info dependency through ApkInfoRepositoryProvider. Each lookup uses no tag and casts its
 * result. A new repository is created on every invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.repository.ApkInfoRepository
import app.subscription.RemoteConfigRepository
import app.meditation.usecases.SettingsRepository

// Dependencies are resolved from the container by the type token of each reference class.
object SettingsRepositoryBinding : (NoArgBindingKodein<*>) -> Any {
    /**
     * Arguments are evaluated in the order written, remoteConfig before apkInfoRepository, so a
     * failure in the first lookup stops the second; both must resolve for construction.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): SettingsRepository =
        SettingsRepository(
            remoteConfig = provider
                .dkodein
                .Instance(TT(SettingsRemoteConfigProvider()), null) as RemoteConfigRepository,
            apkInfoRepository = provider
                .dkodein
                .Instance(TT(ApkInfoRepositoryProvider()), null) as ApkInfoRepository
        )
}
