package com.drabeza.meditation.vivo

import app.subscription.MeditationDownloadRepository
import injection.RepositoryProviders
import y9.k_2

class AppInfoProvider(private val application: AppApplication): (k_2) -> Any {

    override fun invoke(locator: k_2): Any {
        // Gets its preferences repository from RepositoryProviders, not from the locator passed
        // in.
        return MeditationDownloadRepository(
            RepositoryProviders.providePreferencesRepository(),
            application.applicationContext
        )
    }
}
