package com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base

/**
 * A Firebase user property; a disabled one drops the values set on it.
 */
abstract class BlockBuilderFirebaseProperty {
    abstract val name: String
    var isEnabled = true
}
