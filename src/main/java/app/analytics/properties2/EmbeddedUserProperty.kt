/*
 * Gives this custom Firebase property the fixed name android_is_embedded_user by overriding name.
 */
package app.analytics.properties2

import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.CustomBlockBuilderFirebaseProperty

class EmbeddedUserProperty : CustomBlockBuilderFirebaseProperty() {
    override val name: String
        get() = "android_is_embedded_user"
}
