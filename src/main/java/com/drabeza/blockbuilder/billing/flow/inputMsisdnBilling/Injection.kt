/*
 * Builds the presenter for the msisdn input billing screen by pairing the given view with the
 * BillingCarrierUseCase that provideBillingCarrierUseCase returns.
 */
package com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling

import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.provideBillingCarrierUseCase
import com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.presenter.InputMsisdnBillingPresenter
import com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.view.InputMsisdnBillingView

fun injectInputMsisdnBillingPresenter(view: InputMsisdnBillingView): InputMsisdnBillingPresenter {
    return InputMsisdnBillingPresenter(
        view,
        provideBillingCarrierUseCase()
    )
}
