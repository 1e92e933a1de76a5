/*
 * Builds a GooglePlaySubscriptionPresenter for the alternative subscription activity. Kodein calls
 * invoke whenever the provider binding is resolved. It pulls the plan-price and purchase use cases
 * from the graph, which must bind both, and passes them with the captured activity to a new
 * presenter.
 */
package com.drabeza.meditation.vivo.presentation.billing.view

import app.meditation.usecases.PurchaseSubscriptionUseCase
import app.meditation.usecases.GooglePlayPlanPriceUseCase
import presenter.GooglePlaySubscriptionPresenter
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

/** Presenter Provider Type **/
internal class AlternativePresenterProvider(
    private val activity: GooglePlaySubscriptionAlternativeActivity
) : (NoArgSimpleBindingKodein<*>) -> GooglePlaySubscriptionPresenter {

    override fun invoke(bindingKodein: NoArgSimpleBindingKodein<*>): GooglePlaySubscriptionPresenter {
        val priceUseCase: GooglePlayPlanPriceUseCase = bindingKodein.instance()
        val purchaseUseCase: PurchaseSubscriptionUseCase = bindingKodein.instance()
        return GooglePlaySubscriptionPresenter(activity, priceUseCase, purchaseUseCase)
    }

}
