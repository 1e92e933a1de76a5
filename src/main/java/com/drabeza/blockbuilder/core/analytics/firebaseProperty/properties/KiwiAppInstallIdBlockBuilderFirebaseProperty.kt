/*
 * Declares the analytics property named "kiwi_app_install_id", which is exposed both as the
 * overridden name and as the constant NAME.
 */
package com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties

import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.BlockBuilderFirebaseProperty

class KiwiAppInstallIdBlockBuilderFirebaseProperty: BlockBuilderFirebaseProperty() {

    override val name: String = NAME

    companion object {
        const val NAME = "kiwi_app_install_id"
    }

}
