package com.drabeza.blockbuilder.auth.domain.entities

import com.drabeza.blockbuilder.auth.utils.replaceMsisdnSpecialChars

class Msisdn private constructor(val countryCode: String, val ddd: String, val number: String) {

    /**
     * Concatenates the parts, e.g. 55+11+987654321 gives 5511987654321; non-numeric text throws
     * NumberFormatException.
     */
    fun toLong(): Long {
        return (countryCode + ddd + number).toLong()
    }

    override fun toString(): String {
        return countryCode + ddd + number
    }

    companion object {
        private const val DEFAULT_COUNTRY_CODE = "55"

        /**
         * Strips the special characters from [string] and takes its first two
         * characters as the area code (ddd) and the rest as the number.
         */
        fun fromString(string: String, countryCode: String = DEFAULT_COUNTRY_CODE): Msisdn {
            val string = string.replaceMsisdnSpecialChars()

            // Throws StringIndexOutOfBoundsException if fewer than two characters remain after
            // stripping.
            val ddd = string.substring(0, 2)
            val number = string.substring(2)

            return Msisdn(countryCode, ddd, number)
        }
    }

}
