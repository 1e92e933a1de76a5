package app.analytics.properties

import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.CustomBlockBuilderFirebaseProperty

class UserCarrierProperty : CustomBlockBuilderFirebaseProperty() {
    /**
     * name returns this string unchanged, so renaming it changes the reported property key.
     */
    private val propertyName = "user_carrier"
    override val name: String get() = propertyName
}
