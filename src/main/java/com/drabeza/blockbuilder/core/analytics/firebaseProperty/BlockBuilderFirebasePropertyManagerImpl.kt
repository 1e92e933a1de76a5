/*
 * Routes user-property updates to Firebase Analytics through a fixed set of default properties and
 * a growing set of custom ones. Each setter looks up a property by name and returns silently when
 * none matches. It passes the value on only when that property's isEnabled flag is true.
 * setupPropertyState toggles that flag for default properties only, so it must run before a setter
 * for the change to apply. Custom properties keep whatever flag they carry. The Firebase instance
 * is obtained lazily on the first enabled write.
 */
package com.drabeza.blockbuilder.core.analytics.firebaseProperty

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.KiwiAccountIdBlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.KiwiAppInstallIdBlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.KiwiUserIdBlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.LoggedInBlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.MsisdnBlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.SubscriberBlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.SubscriptionSkuBlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.BillingPlatformBlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.BlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.CustomBlockBuilderFirebaseProperty

/**
 * Sets the Firebase user property values of the default properties and of the
 * custom properties added on demand.
 */
internal class BlockBuilderFirebasePropertyManagerImpl(
    private val context: Context,
    val subscriptionSkuPrefixes: List<String>,
) : BlockBuilderFirebasePropertyManager {
    /**
     * Lazy, so FirebaseAnalytics.getInstance runs only when an enabled property is first written,
     * not when the manager is built.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    // The default properties are the ones handled by this library.
    // The custom properties are added and set on demand.

    private val defaultProperties = setOf(
        SubscriberBlockBuilderFirebaseProperty(),
        SubscriptionSkuBlockBuilderFirebaseProperty(),
        MsisdnBlockBuilderFirebaseProperty(),
        KiwiAccountIdBlockBuilderFirebaseProperty(),
        KiwiUserIdBlockBuilderFirebaseProperty(),
        KiwiAppInstallIdBlockBuilderFirebaseProperty(),
        LoggedInBlockBuilderFirebaseProperty(),
        BillingPlatformBlockBuilderFirebaseProperty(),
    )

    /**
     * Adding an equal property twice keeps one entry. Two distinct objects with the same name both
     * stay, and lookup returns the one added first, since mutableSetOf keeps insertion order.
     */
    private val customProperties = mutableSetOf<CustomBlockBuilderFirebaseProperty>()

    private fun findCustomProperty(propertyName: String) =
        customProperties.firstOrNull { it.name == propertyName }

    /**
     * Searches only defaultProperties; custom properties are invisible here, so setupPropertyState
     * cannot toggle them.
     */
    private fun findProperty(propertyName: String) =
        defaultProperties.firstOrNull { it.name == propertyName }

    private fun setPropertyValue(property: BlockBuilderFirebaseProperty, value: String) {
        // A disabled property drops the value without error; nothing is queued for a later write.
        if (property.isEnabled) {
            firebaseAnalytics.setUserProperty(property.name, value)
        }
    }

    override fun addCustomProperty(customProperty: CustomBlockBuilderFirebaseProperty) {
        customProperties.add(customProperty)
    }

    override fun setBillingPlatformPropertyValue(value: String) {
        // Each setter's name literal must match a default property's name; on a mismatch the
        // setter returns without writing anything.
        val property = findProperty("billing_platform") ?: return
        setPropertyValue(property, value)
    }

    override fun setCustomPropertyValue(propertyName: String, value: String) {
        val property = findCustomProperty(propertyName) ?: return
        setPropertyValue(property, value)
    }

    override fun setIsSubscriberValue(isSubscriber: Boolean) {
        val property = findProperty("subscriber") ?: return
        // Booleans reach Firebase as the text "true" or "false".
        setPropertyValue(property, isSubscriber.toString())
    }

    override fun setKiwiAccountIdPropertyValue(value: String) {
        val property = findProperty("kiwi_account_id") ?: return
        setPropertyValue(property, value)
    }

    override fun setKiwiAppInstallIdPropertyValue(value: String) {
        val property = findProperty("kiwi_app_install_id") ?: return
        setPropertyValue(property, value)
    }

    override fun setKiwiUserIdPropertyValue(value: String) {
            val property = findProperty("kiwi_user_id") ?: return
            setPropertyValue(property, value)
    }

    override fun setLoggedInPropertyValue(loggedIn: Boolean) {
        val property = findProperty("logged_in") ?: return
        setPropertyValue(property, loggedIn.toString())
    }

    override fun setMsisdnPropertyValue(value: String) {
        val property = findProperty("msisdn") ?: return
        setPropertyValue(property, value)
    }

    override fun setSubscriptionSkuValue(value: String) {
        val property = findProperty("subscription_sku") ?: return
        var processedValue = value
        // Prefixes are stripped in list order, each at most once, so a later prefix can match text
        // exposed by an earlier one. With ["a.", "b."], "a.b.sku" becomes "sku", while ["b.",
        // "a."] yields "b.sku".
        subscriptionSkuPrefixes.forEach {
            processedValue = processedValue.removePrefix(it)
        }
        // Truncates to 36 characters after stripping, so a 40-character remainder loses its last
        // 4; shorter values pass unchanged.
        processedValue = processedValue.take(MAX_USER_PROPERTY_VALUE_LENGTH)
        setPropertyValue(property, processedValue)
    }

    override fun setupPropertyState(propertyName: String, isEnabled: Boolean) {
        // Unknown names are ignored through the safe call; the flag persists until set again.
        findProperty(propertyName)?.isEnabled = isEnabled
    }

    companion object {
        private const val MAX_USER_PROPERTY_VALUE_LENGTH = 36
    }
}
