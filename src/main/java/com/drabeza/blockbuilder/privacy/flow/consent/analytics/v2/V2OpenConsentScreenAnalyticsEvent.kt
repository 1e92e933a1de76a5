/*
 * V2 counterpart of the v1 open-consent-screen event, with the same name and parameters but the v2
 * identified-user base.
 */
package com.drabeza.blockbuilder.privacy.flow.consent.analytics.v2

import com.drabeza.blockbuilder.auth.analytics.events.v2.V2IdentifiedUserAnalyticsEvent

internal class V2OpenConsentScreenAnalyticsEvent(
        privacyPolicyVersion: Int,
        termsOfUseVersion: Int
) : V2IdentifiedUserAnalyticsEvent() {
    /**
     * The presenter tracks this together with the v1 event each time the screen opening is
     * reported.
     */
    override var name: String = "open_consent_screen"
    override var params: Map<String, String> = mapOf(
            "privacy_policy_version" to privacyPolicyVersion.toString(),
            "terms_of_use_version" to termsOfUseVersion.toString()
    )
}
