/*
 * Exception for a gift card redemption attempted without network access; it takes no arguments.
 */
package com.drabeza.blockbuilder.rxkiwi.giftcard.errors

class NetworkUnavailableException
    : Exception("Network unavailable when redeeming gift card")
