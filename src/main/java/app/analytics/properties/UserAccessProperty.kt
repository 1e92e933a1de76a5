package app.analytics.properties

import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.CustomBlockBuilderFirebaseProperty

class UserAccessProperty : CustomBlockBuilderFirebaseProperty() {
    /**
     * name returns this string unchanged, so renaming it changes the reported property key.
     */
    private val propertyName = "user_access"
    override val name: String get() = propertyName
}
