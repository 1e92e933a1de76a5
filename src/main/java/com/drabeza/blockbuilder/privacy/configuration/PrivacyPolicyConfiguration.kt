/*
 * Holds the privacy policy settings: a URL string paired with an integer version.
 */
package com.drabeza.blockbuilder.privacy.configuration

data class PrivacyPolicyConfiguration(
  val url: String,
  val version: Int
)
