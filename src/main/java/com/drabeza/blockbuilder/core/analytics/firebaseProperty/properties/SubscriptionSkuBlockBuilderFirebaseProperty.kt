/*
 * Declares the analytics property named "subscription_sku", which is exposed both as the
 * overridden name and as the constant NAME.
 */
package com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties

import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.BlockBuilderFirebaseProperty

class SubscriptionSkuBlockBuilderFirebaseProperty: BlockBuilderFirebaseProperty() {

    override val name: String = NAME

    companion object {
        const val NAME = "subscription_sku"
    }

}
