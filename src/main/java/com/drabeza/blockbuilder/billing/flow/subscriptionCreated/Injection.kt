/*
 * Builds the presenter for the subscription-created success screen, binding it to the view that
 * receives its navigation and setup calls.
 */
package com.drabeza.blockbuilder.billing.flow.subscriptionCreated

import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.presenter.SubscriptionCreatedSuccessfullyPresenter
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view.SubscriptionCreatedSuccessfullyView

fun provideSubscriptionCreatedSuccessfullyPresenter(view: SubscriptionCreatedSuccessfullyView) = SubscriptionCreatedSuccessfullyPresenter(view)
