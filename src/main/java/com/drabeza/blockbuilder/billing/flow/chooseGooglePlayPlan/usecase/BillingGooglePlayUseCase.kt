/*
 * A thin pass-through that starts a subscription purchase for the plan at planIndex through
 * GooglePlayBillingManagement and hands back its single response stream unchanged for the caller
 * to subscribe to.
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.usecase

import android.app.Activity
import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse
import io.reactivex.Single

internal class BillingGooglePlayUseCase(
    private val googlePlayBillingManagement: BillingModule.GooglePlayBillingManagement
) {

    fun launchSubscriptionPurchaseFlow(
        activity: Activity,
        planIndex: Int
    ): Single<GooglePlaySubscriptionResponse> =
        googlePlayBillingManagement.launchSubscriptionPurchaseFlow(activity, planIndex)
}
