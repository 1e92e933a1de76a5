/*
 * Groups the privacy policy and the terms of use settings into one immutable value.
 */
package com.drabeza.blockbuilder.privacy.configuration

data class PrivacyConfiguration(
  val privacyPolicy: PrivacyPolicyConfiguration,
  val termsOfUse: TermsOfUseConfiguration
)
