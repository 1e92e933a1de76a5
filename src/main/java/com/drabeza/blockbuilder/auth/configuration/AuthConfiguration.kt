/*
 * Holds the platform and MSISDN pincode settings; either section may be null.
 */
package com.drabeza.blockbuilder.auth.configuration

data class AuthConfiguration(
    val platforms: AuthConfigurationPlatform?,
    val msisdnPincode: AuthConfigurationMsisdnPincode?
)
