/*
 * Adds a createRxWrapper extension to each Kiwi SDK management type, so callers can get the
 * matching Rx adapter from the SDK object itself.
 */
package com.drabeza.blockbuilder.rxkiwi

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement
import com.drabeza.kiwi.sdk.api.KiwiBillingManagement
import com.drabeza.kiwi.sdk.api.KiwiServices
import com.drabeza.kiwi.sdk.api.KiwiUserManagement

/**
 * Every createRxWrapper call constructs a new wrapper around the receiver; repeated calls give
 * separate wrappers over the same SDK object.
 */
fun KiwiAccountManagement.createRxWrapper(): RxKiwiAccountManagement {
    return RxKiwiAccountManagement(this)
}

fun KiwiAuthenticationManagement.createRxWrapper(): RxKiwiAuthenticationManagement {
    return RxKiwiAuthenticationManagement(this)
}

fun KiwiAuthenticationMsisdnPinManagement.createRxWrapper(): RxKiwiAuthenticationMsisdnPinManagement {
    return RxKiwiAuthenticationMsisdnPinManagement(this)
}

fun KiwiUserManagement.createRxWrapper(): RxKiwiUserManagement {
    return RxKiwiUserManagement(this)
}

fun KiwiBillingManagement.createRxWrapper(): RxKiwiBillingManagement {
    return RxKiwiBillingManagement(this)
}

fun KiwiServices.createRxWrapper(): RxKiwiServices {
    return RxKiwiServices(this)
}
