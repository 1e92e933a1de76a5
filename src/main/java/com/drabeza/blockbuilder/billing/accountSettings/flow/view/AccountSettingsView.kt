/*
 * Contract the account settings presenter uses to drive its screen: switching the loading state
 * and showing credential and subscription info.
 */
package com.drabeza.blockbuilder.billing.accountSettings.flow.view

import com.drabeza.blockbuilder.auth.domain.entities.AuthCredentialInfo
import com.drabeza.blockbuilder.billing.domain.entities.FetchActiveSubscriptionInfoResponse

interface AccountSettingsView {
    fun showLoading()
    fun hideLoading()
    /**
     * isSubscriptionActive is decided by the presenter separately from the kind of
     * subscriptionInfo.
     */
    fun displayAccountInfo(authCredentialInfo: AuthCredentialInfo, subscriptionInfo: FetchActiveSubscriptionInfoResponse, isSubscriptionActive: Boolean)
}
