package app.analytics.properties

import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.CustomBlockBuilderFirebaseProperty

class SubscriptionSkuProperty : CustomBlockBuilderFirebaseProperty() {
    /**
     * name returns this string unchanged, so renaming it changes the reported property key.
     */
    private val propertyName = "subscription_sku"
    override val name: String get() = propertyName
}
