package com.drabeza.meditation.vivo

import org.kodein.di.bindings.NoArgSimpleBindingKodein

import app.subscription.MeditationDownloadRepository
import injection.RepositoryProviders

class AppInfoProvider(private val application: AppApplication): (NoArgSimpleBindingKodein<*>) -> Any {

    override fun invoke(locator: NoArgSimpleBindingKodein<*>): Any {
        // Gets its preferences repository from RepositoryProviders, not from the locator passed
        // in.
        return MeditationDownloadRepository(
            RepositoryProviders.providePreferencesRepository(),
            application.applicationContext
        )
    }
}
