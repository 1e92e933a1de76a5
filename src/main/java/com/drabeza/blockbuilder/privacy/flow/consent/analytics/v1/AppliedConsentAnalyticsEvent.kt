/*
 * V1 identified-user analytics event recording the privacy policy and terms of use versions that
 * were consented to.
 */
package com.drabeza.blockbuilder.privacy.flow.consent.analytics.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

internal class AppliedConsentAnalyticsEvent(
        privacyPolicyVersion: Int,
        termsOfUseVersion: Int
) : IdentifiedUserAnalyticsEvent() {
    override var name: String = "applied_consent"
    /**
     * Int versions become decimal strings, so version 3 is sent as "3".
     */
    override var params: Map<String, String> = mapOf(
            "privacy_policy_version" to privacyPolicyVersion.toString(),
            "terms_of_use_version" to termsOfUseVersion.toString()
    )
}
