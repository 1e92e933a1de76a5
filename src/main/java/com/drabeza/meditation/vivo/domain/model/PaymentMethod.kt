/*
 * A closed set of payment methods whose toString returns the singleton's simple class name, such
 * as GooglePlay.
 */
package com.drabeza.meditation.vivo.domain.model

sealed class PaymentMethod {

    object GooglePlay : PaymentMethod()
    object Carrier : PaymentMethod()
    object GiftCard : PaymentMethod()
    object Unknown : PaymentMethod()

    override fun toString(): String {
        return javaClass.simpleName
    }
}
