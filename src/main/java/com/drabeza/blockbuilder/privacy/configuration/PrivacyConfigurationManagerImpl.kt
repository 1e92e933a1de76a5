/*
 * Each read of a setting returns the matching field of the PrivacyConfiguration passed to the
 * constructor, and no other state is kept. All these fields are read-only, so the returned values
 * cannot change after construction.
 */
package com.drabeza.blockbuilder.privacy.configuration

class PrivacyConfigurationManagerImpl(private val privacyConfiguration: PrivacyConfiguration) : PrivacyConfigurationManager {

  override val privacyPolicyConfig: PrivacyPolicyConfiguration
    get() = privacyConfiguration.privacyPolicy

  override val termsOfUseConfig: TermsOfUseConfiguration
    get() = privacyConfiguration.termsOfUse
}
