package com.drabeza.meditation.vivo

import org.kodein.di.bindings.NoArgSimpleBindingKodein

import app.subscription.MeditationDownloadRepository
import app.core.AppContextHolder

class AppInfoProvider(private val application: AppApplication): (NoArgSimpleBindingKodein<*>) -> Any {

    override fun invoke(locator: NoArgSimpleBindingKodein<*>): Any {
        // Gets its preferences repository from AppContextHolder, not from the locator passed
        // in.
        return MeditationDownloadRepository(
            AppContextHolder.getUserPreferences(),
            application.applicationContext
        )
    }
}
