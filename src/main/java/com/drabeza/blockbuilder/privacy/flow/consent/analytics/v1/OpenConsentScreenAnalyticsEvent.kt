/*
 * V1 identified-user analytics event recording the privacy policy and terms of use versions when
 * the consent screen opens.
 */
package com.drabeza.blockbuilder.privacy.flow.consent.analytics.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

internal class OpenConsentScreenAnalyticsEvent(
        privacyPolicyVersion: Int,
        termsOfUseVersion: Int
) : IdentifiedUserAnalyticsEvent() {
    override var name: String = "open_consent_screen"
    /**
     * Uses the same parameter keys as the applied-consent event; only the name differs.
     */
    override var params: Map<String, String> = mapOf(
            "privacy_policy_version" to privacyPolicyVersion.toString(),
            "terms_of_use_version" to termsOfUseVersion.toString()
    )
}
