/*
 * Account record with a mutable credential_key and an is_deleted flag, false by default.
 */
package com.drabeza.blockbuilder.privacy.domain.entities

data class AccountInformation constructor(
    var credential_key: String = "",
    val is_deleted: Boolean = false
)
