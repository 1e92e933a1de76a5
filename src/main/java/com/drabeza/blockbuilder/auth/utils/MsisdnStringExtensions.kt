/*
 * Checks phone numbers after removing '(', ')', spaces and hyphens, accepting only a length of 10
 * or 11; the remaining characters are not checked to be digits. For example, "(11) 98765-4321"
 * becomes "11987654321", which has 11 characters and is valid.
 */
package com.drabeza.blockbuilder.auth.utils

internal fun CharSequence.isValidMsisdn(): Boolean {
    val msisdnStandardized = replaceMsisdnSpecialChars()
    return (!msisdnStandardized.isBlank() && msisdnStandardized.isNotEmpty() &&
            msisdnStandardized.length in 10..11)
}

/**
 * Makes one full pass per given character, removing every occurrence of it.
 */
private fun CharSequence.replaceFor(vararg replacedTexts: Char): String {
    var theString = toString()
    replacedTexts.forEach { toReplaceText ->
        theString = theString.replace("$toReplaceText", "")
    }
    return theString
}

// Removes '(', ')', ' ' and '-'
internal fun CharSequence.replaceMsisdnSpecialChars(): String =
    replaceFor('(', ')', ' ', '-')
