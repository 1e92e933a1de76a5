/*
 * Supplies sign-in settings: which methods are on, the pincode timeout, automatic SMS pin
 * retrieval and pincode problem help.
 */
package com.drabeza.blockbuilder.auth.configuration

interface AuthConfigurationManager {
    val disableMsisdnPinAuthOutsideBrazil: Boolean
    val pincodeProblemFaqUrl: String
    val pincodeProblemReportEnabled: Boolean
    val useAutomaticSmsPinRetrieval: Boolean
    val isFacebookAuthEnabled: Boolean
    val isMsisdnPinAuthEnabled: Boolean
    fun pincodeTimeout(): Int
}
