/*
 * Results of an SMT subscription creation. Compared with the cancellation results, it has a Kiwi
 * registering error and two SBS subscription errors, and it has no Kiwi syncing error.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SmtCreateSubscriptionStatus {
    ERROR_PARSING_RESPONSE,
    UNKNOWN,
    SUCCESS,
    SMT_ERROR,
    KIWI_REGISTERING_ERROR,
    UNEXPECTED_RESPONSE,
    SBS_MODIFY_SUBSCRIPTION_ERROR,
    SBS_INVALID_SUBSCRIPTION_ERROR,
    INVALID_PARAMETERS_ERROR,
    UNSUPPORTED_CARRIER_ERROR,
    INVALID_CONFIGURATION_ERROR,
    UNKNOWN_KIWI_ERROR,
    NETWORK_ERROR
}
