/*
 * Wires up the choose-plan screen by hand: the presenter factory builds a fresh use case each
 * call, and both get billing dependencies from provideBillingModule(), whose googlePlay member is
 * given to the use case.
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan

import com.drabeza.blockbuilder.billing.provideBillingModule
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.presenter.ChooseGooglePlayPlanPresenter
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.usecase.BillingGooglePlayUseCase
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.ChooseGooglePlayPlanView

internal fun provideBillingGooglePlayUseCase(): BillingGooglePlayUseCase =
    BillingGooglePlayUseCase(
        googlePlayBillingManagement = provideBillingModule().googlePlay
    )

/**
 * Each call makes a new presenter and use case, so provideBillingModule() is called twice: once
 * here and once inside provideBillingGooglePlayUseCase.
 */
internal fun provideChooseGooglePlayPlanPresenter(
    view: ChooseGooglePlayPlanView
): ChooseGooglePlayPlanPresenter =
    ChooseGooglePlayPlanPresenter(
        view = view,
        billingGooglePlayUseCase = provideBillingGooglePlayUseCase(),
        billingModule = provideBillingModule()
    )
