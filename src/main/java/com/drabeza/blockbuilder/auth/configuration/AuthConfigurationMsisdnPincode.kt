/*
 * Holds the MSISDN pincode options; every field is nullable, and AuthConfigurationManagerImpl
 * supplies the defaults.
 */
package com.drabeza.blockbuilder.auth.configuration

data class AuthConfigurationMsisdnPincode(
    val pincodeTimeoutInSeconds: Int?,
    val useAutomaticSmsPinRetrieval: Boolean?,
    val disableOutsideBrazil: Boolean?,
    val pincodeProblemReportEnabled: Boolean?,
    val pincodeProblemFaqUrl: String?
)
