/*
 * Turns off the subscriber and subscriptionSku Firebase properties on the initializer. It is
 * reached through AnalyticsConfigAction during BlockBuilder setup.
 */
package com.drabeza.meditation.vivo

import com.drabeza.blockbuilder.core.BlockBuilder

object AnalyticsPropertiesAction: (BlockBuilder.AnalyticsInitializer.EnabledFirebasePropertiesInitializer) -> Unit {

    override fun invoke(enabledFirebasePropertiesInitializer: BlockBuilder.AnalyticsInitializer.EnabledFirebasePropertiesInitializer) {
            enabledFirebasePropertiesInitializer.subscriber = false
            enabledFirebasePropertiesInitializer.subscriptionSku = false
        }
}
