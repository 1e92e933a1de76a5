/*
 * Holds the nullable MSISDN number kept inside a saved login record.
 */
package com.drabeza.blockbuilder.auth.persistence

data class AccountPersistenceMsisdnPincode(
        var msisdn: Long?
)
