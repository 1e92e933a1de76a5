/*
 * Base for Adjust events that, on track(), wait on the calling thread for the logged-in user's
 * credential info, copy a non-null account id into params under two keys, and only then pass to
 * the parent's track().
 */
package com.drabeza.blockbuilder.auth.analytics.adjust.base

import com.drabeza.blockbuilder.analytics.adjust.base.AdjustAnalyticsEvent
import com.drabeza.blockbuilder.auth.provideAuthModule

abstract class IdentifiedAdjustAnalyticsEvent : AdjustAnalyticsEvent() {

    private val authModule by lazy {
        provideAuthModule()
    }

    override fun track() {
        val info = authModule.fetchLoggedUserAuthCredentialInfo().blockingGet()

        val accountId = info.accountId
        if (accountId != null) {
            params += "account_id" to accountId
            params += "kiwi_account_id" to accountId
        }
        super.track()
    }
}
