/*
 * Exposes authentication settings from a single AuthConfiguration. Wherever a section or a field
 * is null, the getters substitute a fixed default, so callers always get non-null values.
 */
package com.drabeza.blockbuilder.auth.configuration

class AuthConfigurationManagerImpl(private val authConfiguration: AuthConfiguration) :
    AuthConfigurationManager {

    override val disableMsisdnPinAuthOutsideBrazil: Boolean
        get() = authConfiguration.msisdnPincode?.disableOutsideBrazil ?: false

    override val pincodeProblemFaqUrl: String
        get() = authConfiguration.msisdnPincode?.pincodeProblemFaqUrl ?: ""

    override val pincodeProblemReportEnabled: Boolean
        get() = authConfiguration.msisdnPincode?.pincodeProblemReportEnabled ?: false

    /**
     * Unlike the other flags, automatic SMS pin retrieval is on when it is unset.
     */
    override val useAutomaticSmsPinRetrieval: Boolean
        get() = authConfiguration.msisdnPincode?.useAutomaticSmsPinRetrieval ?: true

    override val isFacebookAuthEnabled: Boolean
        get() = authConfiguration.platforms?.facebook ?: false

    override val isMsisdnPinAuthEnabled: Boolean
        get() = authConfiguration.platforms?.msisdnPincode ?: false

    /**
     * A missing section or a missing timeout yields 10 seconds, but a configured 0 is returned
     * unchanged.
     */
    override fun pincodeTimeout(): Int =
        authConfiguration.msisdnPincode?.pincodeTimeoutInSeconds ?: DEFAULT_TIMEOUT_IN_SECONDS

    companion object {

        const val DEFAULT_TIMEOUT_IN_SECONDS: Int = 10
    }
}
