/*
 * Top-level factories that assemble the privacy and personal-data modules from shared core
 * providers, and Java callers reach them as static methods of InjectionKt. Most calls build a new
 * instance. The exception is the account-context persistence module, which is cached in
 * BlockBuilder's dependency pool so every caller shares one. providePrivacyModule calls each of
 * the other providers, so a missing "privacy" configuration makes it fail through
 * providePrivacyConfiguration.
 */
@file:JvmName("InjectionKt")

package com.drabeza.blockbuilder.privacy

import android.content.Context
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.blockbuilder.core.injection.provideConfigurationManager
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement
import com.drabeza.blockbuilder.core.injection.provideRxKiwiServices
import com.drabeza.blockbuilder.core.injection.provideRxKiwiUserManagement
import com.drabeza.blockbuilder.persistence.PersistenceModule
import com.drabeza.blockbuilder.persistence.provideSharedSettingsPersistenceModule
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfiguration
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfigurationManager
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfigurationManagerImpl
import com.drabeza.blockbuilder.privacy.data.PrivacyAccountContextPersistenceModule
import com.drabeza.blockbuilder.rxkiwi.RxKiwiServices
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement

fun providePersonalDataModule(zendeskUrl: String,
                              zendeskAppId: String,
                              zendeskClientId: String,
                              context: Context
): PersonalDataModule {

    // Creates a new module on every call. Only the three Zendesk strings and the context come from
    // the caller; the rest come from the core providers.
    return PersonalDataModuleImpl(
        zendeskUrl,
        zendeskAppId,
        zendeskClientId,
        context,
        provideAuthModule(),
        provideRxKiwiUserManagement(),
        provideRxKiwiServices()
    )
}

private const val PRIVACY_ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME =
    "PRIVACY_ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME"

fun providePrivacyAccountContextPersistenceModule(): PersistenceModule {
    val dependencyPool =
        BlockBuilder.dependencyPool
    // Reuses the pooled instance or creates and registers one under the pool's lock
    return synchronized(dependencyPool.dependencies) {
        // The lookup is by class, while registration below also attaches a fixed instance name.
        var module = dependencyPool
            .get(PrivacyAccountContextPersistenceModule::class.java)
        if (module == null) {
            module = PrivacyAccountContextPersistenceModule(
                provideRxKiwiAccountManagement(),
                provideAuthModule())
            dependencyPool.add(module, PRIVACY_ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME)
        }
        module
    } as PersistenceModule
}

fun providePrivacyConfiguration(): PrivacyConfiguration {
    // The !! throws NullPointerException when no configuration is registered under "privacy", so
    // callers fail immediately rather than getting null.
    return (provideConfigurationManager().getModuleConfig("privacy", PrivacyConfiguration::class)
            as PrivacyConfiguration?)!!
}

fun providePrivacyConfigurationManager(): PrivacyConfigurationManager {
    return PrivacyConfigurationManagerImpl(
        providePrivacyConfiguration())
}

fun providePrivacyModule(): PrivacyModule {
    val sharedSettingsPersistenceModule: PersistenceModule = provideSharedSettingsPersistenceModule()
    val accountContextPersistenceModule: PersistenceModule = providePrivacyAccountContextPersistenceModule()
    val authModule: AuthModule = provideAuthModule()
    val configurationManager: PrivacyConfigurationManager = providePrivacyConfigurationManager()
    val rxKiwiServices: RxKiwiServices = provideRxKiwiServices()
    val rxKiwiUserManagement: RxKiwiUserManagement = provideRxKiwiUserManagement()

    // The last two arguments are passed as user management and then services, which is the reverse
    // of the order the locals are declared in.
    return PrivacyModuleImpl(
        sharedSettingsPersistenceModule,
        accountContextPersistenceModule,
        authModule,
        configurationManager,
        rxKiwiUserManagement,
        rxKiwiServices)
}
