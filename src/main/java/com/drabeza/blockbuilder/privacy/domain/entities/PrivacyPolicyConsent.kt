/*
 * Records one accepted privacy policy version with its consent date and app version.
 */
package com.drabeza.blockbuilder.privacy.domain.entities

data class PrivacyPolicyConsent(val version: Int, val consent_date: String, val app_version: String)
