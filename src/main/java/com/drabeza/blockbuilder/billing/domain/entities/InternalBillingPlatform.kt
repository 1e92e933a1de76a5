/*
 * Sealed set of three billing platform kinds, each a payload-free class.
 */
package com.drabeza.blockbuilder.billing.domain.entities

sealed class InternalBillingPlatform {
    class GooglePlay : InternalBillingPlatform()
    class CarrierBilling : InternalBillingPlatform()
    class GiftCard : InternalBillingPlatform()
}
