/*
 * Defines an exception subclass with no message, cause or fields of its own.
 */
package com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard

class UserNotLoggedException : Exception()
