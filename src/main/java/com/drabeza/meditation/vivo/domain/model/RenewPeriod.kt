/*
 * A closed set of renew periods whose toString yields the singleton's simple class name, such as
 * Monthly.
 */
package com.drabeza.meditation.vivo.domain.model

sealed class RenewPeriod {

    object Monthly : RenewPeriod()
    object Yearly : RenewPeriod()
    object Weekly : RenewPeriod()
    object Semesterly : RenewPeriod()
    object Unknown : RenewPeriod()

    override fun toString(): String {
        return javaClass.simpleName
    }
}
