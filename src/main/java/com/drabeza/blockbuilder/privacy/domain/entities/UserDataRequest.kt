/*
 * Holds the email address and application name that make up one data request.
 */
package com.drabeza.blockbuilder.privacy.domain.entities

data class UserDataRequest constructor(val email: String, val applicationName: String)
