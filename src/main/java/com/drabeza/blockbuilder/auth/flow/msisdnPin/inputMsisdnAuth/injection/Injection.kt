/*
 * Builds the input-msisdn presenter by hand, wiring the given view to the auth module, the auth
 * configuration manager and a fresh PersistUserMsisdn use case backed by the cache module.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.injection

import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.presenter.InputMsisdnAuthPresenter
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.usecases.PersistUserMsisdn
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view.InputMsisdnAuthView
import com.drabeza.blockbuilder.auth.provideAuthConfigurationManager
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.injection.provideCacheModule

/**
 * Each call creates a new presenter and a new PersistUserMsisdn; only the view comes from the
 * caller.
 */
internal fun injectInputMsisdnPresenter(view: InputMsisdnAuthView) = InputMsisdnAuthPresenter(
    view = view,
    authModule = provideAuthModule(),
    persistUserMsisdn = providePersistUserMsisdnUsecase(),
    authConfigurationManager = provideAuthConfigurationManager()
)

/// Use Cases

private fun providePersistUserMsisdnUsecase() = PersistUserMsisdn(
    cacheModule = provideCacheModule()
)
