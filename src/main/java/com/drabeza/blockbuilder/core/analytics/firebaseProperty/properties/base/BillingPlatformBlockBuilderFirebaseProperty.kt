/*
 * Declares the "billing_platform" analytics property, along with a fixed set of Values whose
 * propertyValue strings are the allowed values for that property.
 */
package com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base

class BillingPlatformBlockBuilderFirebaseProperty: BlockBuilderFirebaseProperty() {

    override val name: String = NAME

    companion object {
        const val NAME = "billing_platform"
    }

    enum class Values(val propertyValue: String) {
        APP_STORE("app_store"),
        GOOGLE_PLAY("google_play"),
        GIFT_CARD("gift_card"),
        SBS("sbs"),
        OTHER("other"),
        UNKNOWN("unknown"),
        EMPTY("")
    }

}
