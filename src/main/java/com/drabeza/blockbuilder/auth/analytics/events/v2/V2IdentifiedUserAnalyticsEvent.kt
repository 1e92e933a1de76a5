/*
 * Base for V2 network-aware events with the same identity tagging as IdentifiedUserAnalyticsEvent.
 * track() blocks on the logged-in credential info, adds a non-null account id under two keys, user
 * and install ids only if not blank, and always an auth platform label. After that, the parent's
 * track() runs with the enriched params.
 */
package com.drabeza.blockbuilder.auth.analytics.events.v2

import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.analytics.events.v2.V2NetworkAwareAnalyticsEvent

abstract class V2IdentifiedUserAnalyticsEvent : V2NetworkAwareAnalyticsEvent() {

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

        val userId = info.userId
        if (userId.isNotBlank()) {
            params += "kiwi_user_id" to userId
        }

        val appInstallId = info.appInstallId
        if (appInstallId.isNotBlank()) {
            params += "kiwi_app_install_id" to appInstallId
        }

        // Every AuthPlatform case is listed without an else branch, so adding a subtype forces a
        // new label here.
        val platformName = when (info.authPlatform) {
            is AuthPlatform.EmailPassword -> "email"
            is AuthPlatform.MsisdnPincode -> "msisdn_pin"
            is AuthPlatform.Facebook -> "facebook"
            is AuthPlatform.None -> "none"
            is AuthPlatform.Unknown -> "unknown"
        }
        params += "auth_platform" to platformName


        super.track()
    }
}
