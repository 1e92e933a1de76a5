/*
 * Builds an AccountSettingsPresenter for a given view, passing in the modules returned by the auth
 * and billing providers.
 */
package com.drabeza.blockbuilder.billing.accountSettings.flow

import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.accountSettings.flow.presenter.AccountSettingsPresenter
import com.drabeza.blockbuilder.billing.accountSettings.flow.view.AccountSettingsView
import com.drabeza.blockbuilder.billing.provideBillingModule

/**
 * Each call creates a new presenter bound to the view it is given.
 */
fun provideAccountSettingsPresenter(view: AccountSettingsView): AccountSettingsPresenter {
    return AccountSettingsPresenter(view, provideAuthModule(), provideBillingModule())
}
