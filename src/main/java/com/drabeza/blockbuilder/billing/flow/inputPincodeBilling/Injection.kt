/*
 * Builds the pin-entry billing presenter for a given view, wiring in the auth module and the
 * carrier billing use case obtained from their provider functions on each call.
 */
package com.drabeza.blockbuilder.billing.flow.inputPincodeBilling

import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.provideBillingCarrierUseCase
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.presenter.InputPincodeBillingPresenter
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.view.InputPincodeBillingView

fun provideInputPincodeBillingPresenter(view: InputPincodeBillingView) =
    InputPincodeBillingPresenter(
        view = view,
        authModule = provideAuthModule(),
        billingUseCase = provideBillingCarrierUseCase()
    )
