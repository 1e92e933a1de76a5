/*
 * Converts a subscription's billing platform into the string used for the billing-platform
 * analytics property. It picks the matching enum constant and returns that constant's
 * propertyValue.
 */
package com.drabeza.blockbuilder.billing

import com.drabeza.blockbuilder.billing.domain.entities.SubscriptionInfoBillingPlatform
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.BillingPlatformBlockBuilderFirebaseProperty

/**
 * The when is used as an expression with no else branch, so adding a new platform subtype stops
 * this from compiling until a matching branch is added.
 */
internal fun SubscriptionInfoBillingPlatform.toBillingPlatformPropertyValue() = when (this) {
    is SubscriptionInfoBillingPlatform.Sbs -> BillingPlatformBlockBuilderFirebaseProperty.Values.SBS
    is SubscriptionInfoBillingPlatform.AppStore -> BillingPlatformBlockBuilderFirebaseProperty.Values.APP_STORE
    is SubscriptionInfoBillingPlatform.GooglePlay -> BillingPlatformBlockBuilderFirebaseProperty.Values.GOOGLE_PLAY
    is SubscriptionInfoBillingPlatform.GiftCard -> BillingPlatformBlockBuilderFirebaseProperty.Values.GIFT_CARD
    is SubscriptionInfoBillingPlatform.Other -> BillingPlatformBlockBuilderFirebaseProperty.Values.OTHER
    is SubscriptionInfoBillingPlatform.Unknown -> BillingPlatformBlockBuilderFirebaseProperty.Values.UNKNOWN
}.propertyValue
