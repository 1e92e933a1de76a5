/*
 * Wires up the carrier-plan selection screen by building its presenter from the caller's view plus
 * billing, auth and carrier-use-case dependencies obtained from provider functions.
 */
package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan

import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.provideBillingModule
import com.drabeza.blockbuilder.billing.provideSbsBillingManagement
import com.drabeza.blockbuilder.billing.provideSubscriptionManagement
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.presenter.ChooseCarrierPlanPresenter
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.view.ChooseCarrierPlanView
import com.drabeza.blockbuilder.billing.flow.usecase.BillingCarrierUseCase

/**
 * Each call builds a new use case over the Sbs billing and subscription management providers.
 */
fun provideBillingCarrierUseCase(): BillingCarrierUseCase {
    return BillingCarrierUseCase(provideSbsBillingManagement(), provideSubscriptionManagement())
}

/**
 * Each call creates a new presenter and a new use case for it.
 */
fun provideChooseCarrierPlanPresenter(view: ChooseCarrierPlanView): ChooseCarrierPlanPresenter =
    ChooseCarrierPlanPresenter(
        view,
        provideBillingModule(),
        provideAuthModule(),
        provideBillingCarrierUseCase()
    )
