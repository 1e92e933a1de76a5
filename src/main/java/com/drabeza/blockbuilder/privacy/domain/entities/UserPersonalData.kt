/*
 * Groups one user's device and identity attributes into a single value.
 */
package com.drabeza.blockbuilder.privacy.domain.entities

/**
 * The first nine fields are required; the last four are nullable, so callers must handle their
 * absence.
 */
data class UserPersonalData constructor(
    val advertisingId: String,
    val androidId: String,
    val deviceCountry: String,
    val deviceLanguage: String,
    val deviceManufacturer: String,
    val deviceModel: String,
    val deviceSystemName: String,
    val deviceSystemVersion: String,
    val deviceTimezone: String,
    val ipAddress: String?,
    val authMsisdn: String?,
    val facebookId: String?,
    val billingMsisdn: String?
)
