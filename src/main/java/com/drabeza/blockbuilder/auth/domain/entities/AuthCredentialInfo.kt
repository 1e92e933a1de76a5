/*
 * Bundles a user's credentials: the auth platform, optional per-platform identifiers, and the
 * required user and install ids.
 */
package com.drabeza.blockbuilder.auth.domain.entities

data class AuthCredentialInfo(
        val authPlatform: AuthPlatform,
        val msisdn: Long? = null,
        val email: String? = null,
        val facebookId: String? = null,
        val accountId: String? = null,
        val userId: String,
        val appInstallId: String
)
