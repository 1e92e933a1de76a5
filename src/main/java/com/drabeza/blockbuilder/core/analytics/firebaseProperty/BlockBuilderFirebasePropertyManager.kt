/*
 * Declares the setters the app calls to fill Firebase user properties. There is one setter per
 * built-in property, plus a name-keyed setter for custom properties registered through
 * addCustomProperty. setupPropertyState takes a property name and an enabled flag.
 */
package com.drabeza.blockbuilder.core.analytics.firebaseProperty

import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.CustomBlockBuilderFirebaseProperty

/**
 * Sets the Firebase user properties handled by the BlockBuilder and the custom ones added by the
 * app.
 */
interface BlockBuilderFirebasePropertyManager {
    fun addCustomProperty(customProperty: CustomBlockBuilderFirebaseProperty)
    fun setBillingPlatformPropertyValue(value: String)
    fun setCustomPropertyValue(propertyName: String, value: String)
    /**
     * The subscriber and logged-in setters take Booleans, while the other built-in setters take
     * strings.
     */
    fun setIsSubscriberValue(isSubscriber: Boolean)
    fun setKiwiAccountIdPropertyValue(value: String)
    fun setKiwiAppInstallIdPropertyValue(value: String)
    fun setKiwiUserIdPropertyValue(value: String)
    fun setLoggedInPropertyValue(loggedIn: Boolean)
    fun setMsisdnPropertyValue(value: String)
    fun setSubscriptionSkuValue(value: String)
    fun setupPropertyState(propertyName: String, isEnabled: Boolean)
}
