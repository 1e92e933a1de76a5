/*
 * Models the sign-in method in use; each variant reports a fixed name, and the phone and email
 * variants carry their identifier.
 */
package com.drabeza.blockbuilder.auth.domain.entities

sealed class AuthPlatform {

    abstract val name: String

    data class MsisdnPincode(val msisdn: Long) : AuthPlatform() {
        override val name: String = "msisdn_pincode"
    }

    /**
     * Not a data class or object, so two instances never compare equal; check the type or name
     * instead.
     */
    class Facebook() : AuthPlatform() {
        override val name: String = "facebook"
    }

    class EmailPassword(val email: String) : AuthPlatform() {
        override val name: String = "email_password"
    }

    class None() : AuthPlatform() {
        override val name: String = "none"
    }

    class Unknown() : AuthPlatform() {
        override val name: String = "unknown"
    }

}
