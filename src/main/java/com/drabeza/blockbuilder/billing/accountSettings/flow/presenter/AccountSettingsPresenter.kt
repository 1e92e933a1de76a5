/*
 * Loads the account settings data for an AccountSettingsView. onInitialize shows loading and
 * combines four queries: two from billing and two from auth. When all of them succeed, it hands
 * the results to the view and then hides loading. The subscription counts as active only when the
 * billing response is IsAnySubscriptionActiveResponse.Yes. The subscription is added to the
 * inherited disposables so that the base presenter can release it later.
 */
package com.drabeza.blockbuilder.billing.accountSettings.flow.presenter

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.accountSettings.flow.view.AccountSettingsView
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter
import com.drabeza.blockbuilder.billing.domain.entities.IsAnySubscriptionActiveResponse
import io.reactivex.Single
import io.reactivex.functions.Function4

/**
 * Presenter for AccountSettings flow.
 */
class AccountSettingsPresenter(private val view: AccountSettingsView,
                               private val authModule: AuthModule,
                               private val billingModule: BillingModule) : BasePresenter() {

    fun onInitialize() {
        view.showLoading()
        // zip emits once, after all four Singles succeed; the combiner updates the view before the
        // subscribe callback hides loading.
        val disposable = Single.zip(
                billingModule.isAnySubscriptionActive(),
                authModule.isUserLogged(),
                authModule.fetchLoggedUserAuthCredentialInfo(),
                billingModule.fetchActiveSubscriptionInfo(), Function4 { isAnySubscriptionActive, userIsLogged, authCredentialInfo, activeSubscriptionInfo ->
            val isActive = isAnySubscriptionActive is IsAnySubscriptionActiveResponse.Yes

            // When the user is not logged in, nothing is displayed, but loading is still hidden
            // afterwards.
            if (userIsLogged) {
                view.displayAccountInfo(
                        authCredentialInfo = authCredentialInfo,
                        subscriptionInfo = activeSubscriptionInfo,
                        isSubscriptionActive = isActive)
            }
        }).setupCommonSchedulers().subscribe {
            view.hideLoading()
        }
        disposables.add(disposable)
    }

}
