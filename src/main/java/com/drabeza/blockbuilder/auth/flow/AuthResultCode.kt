/*
 * Result codes for Facebook authentication failures, numbered 52 to 56, distinct from RESULT_OK
 * and RESULT_CANCELED.
 */
package com.drabeza.blockbuilder.auth.flow

@Suppress("MemberVisibilityCanBePrivate")
object AuthResultCode {
    const val FACEBOOK_KIWI_SIGN_IN_FAIL = 53
    const val FACEBOOK_KIWI_SIGN_UP_FAIL = 54
    const val FACEBOOK_LOGIN_FAIL = 52
    const val FACEBOOK_GENERIC_FAILURE = 55
    const val FACEBOOK_UNKNOWN_FAILURE = 56
}
