/*
 * Holds one platform's policy and terms consent lists, each starting empty and open to appending.
 */
package com.drabeza.blockbuilder.privacy.domain.entities

data class PlatformConsents(
    val consented_policies: MutableList<PrivacyPolicyConsent> = mutableListOf(),
    val consented_terms: MutableList<TermsConsent> = mutableListOf()
)
