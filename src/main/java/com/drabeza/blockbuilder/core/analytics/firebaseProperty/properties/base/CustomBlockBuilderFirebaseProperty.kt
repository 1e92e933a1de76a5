package com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base

/**
 * A user property that the app adds through BlockBuilderFirebasePropertyManager.addCustomProperty.
 */
abstract class CustomBlockBuilderFirebaseProperty : BlockBuilderFirebaseProperty()
