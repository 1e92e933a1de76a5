/*
 * Creates a new ChoosePaymentOptionPresenter for the given view on each call, wiring it to the
 * module returned by provideBillingModule().
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption

import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.presenter.ChoosePaymentOptionPresenter
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.view.ChoosePaymentOptionView
import com.drabeza.blockbuilder.billing.provideBillingModule

fun provideChoosePaymentOptionPresenter(view: ChoosePaymentOptionView) =
    ChoosePaymentOptionPresenter(view, provideBillingModule())
