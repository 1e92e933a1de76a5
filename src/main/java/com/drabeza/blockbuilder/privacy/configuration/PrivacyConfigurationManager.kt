/*
 * Gives read-only access to the privacy policy and terms of use settings, plus a shared constant
 * key.
 */
package com.drabeza.blockbuilder.privacy.configuration

interface PrivacyConfigurationManager {

  companion object {
    const val CONFIG_KEY = "privacy"
  }

  val privacyPolicyConfig: PrivacyPolicyConfiguration

  val termsOfUseConfig: TermsOfUseConfiguration
}
