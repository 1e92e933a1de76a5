/*
 * Gives each caller one shared instance per persistence module, kept in BlockBuilder's dependency
 * pool. Each provider locks on the pool's dependencies and looks up an instance by class. Only
 * when none is found does it build one from other providers and register it, so concurrent first
 * calls cannot create two. The synchronized block's result is cast to the declared return type.
 */
package com.drabeza.blockbuilder.persistence

import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement
import com.drabeza.blockbuilder.core.injection.provideRxKiwiUserManagement
import com.drabeza.blockbuilder.persistence.data.AccountContextPersistenceModule
import com.drabeza.blockbuilder.persistence.data.SharedPreferencesPersistenceModule
import com.drabeza.blockbuilder.persistence.data.SharedSettingsPersistenceModule

internal fun provideAccountContextPersistenceModule(): AccountContextPersistenceModule {
    val dependencyPool = BlockBuilder.dependencyPool
    return synchronized(dependencyPool.dependencies) {
        // The lookup passes only the class; the name given when registering is not used here.
        dependencyPool.get(AccountContextPersistenceModule::class.java)
            ?: AccountContextPersistenceModule(
                accountManagement = provideRxKiwiAccountManagement(),
                authModule = provideAuthModule()
            ).also {
                dependencyPool.add(
                    it,
                    "ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME"
                )
            }
    } as AccountContextPersistenceModule
}

/**
 * Returns the interface type, so callers cannot reach members specific to
 * SharedPreferencesPersistenceModule.
 */
fun provideSharedPreferencesPersistenceModule(): PersistenceModule {
    val dependencyPool = BlockBuilder.dependencyPool
    return synchronized(dependencyPool.dependencies) {
        dependencyPool.get(SharedPreferencesPersistenceModule::class.java)
            ?: SharedPreferencesPersistenceModule(
                context = provideContext()
            ).also {
                // Registered without an instance name, unlike the other two modules.
                dependencyPool.add(it)
            }
    } as PersistenceModule
}

fun provideSharedSettingsPersistenceModule(): PersistenceModule {
    val dependencyPool = BlockBuilder.dependencyPool
    return synchronized(dependencyPool.dependencies) {
        dependencyPool.get(SharedSettingsPersistenceModule::class.java)
            ?: SharedSettingsPersistenceModule(
                userManagement = provideRxKiwiUserManagement()
            ).also {
                dependencyPool.add(
                    it,
                    "shared_settings_instance_name"
                )
            }
    } as PersistenceModule
}
