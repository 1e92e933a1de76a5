/*
 * Exception for a gift card redemption that got a null response; it carries no data.
 */
package com.drabeza.blockbuilder.rxkiwi.giftcard.errors

class NullResponseException : Exception("Received a null response when redeeming gift card")
