/*
 * Holds the terms of use settings: a URL string paired with an integer version.
 */
package com.drabeza.blockbuilder.privacy.configuration

data class TermsOfUseConfiguration(
  val url: String,
  val version: Int
)
