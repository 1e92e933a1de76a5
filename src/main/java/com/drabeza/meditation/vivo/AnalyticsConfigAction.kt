/*
 * Analytics setup for BlockBuilder that hands AnalyticsPropertiesAction to the
 * enabled-Firebase-properties step. BlockBuilderConfigAction passes this in.
 */
package com.drabeza.meditation.vivo

import com.drabeza.blockbuilder.core.BlockBuilder

object AnalyticsConfigAction: (BlockBuilder.AnalyticsInitializer) -> Unit {

    override fun invoke(analyticsInitializer: BlockBuilder.AnalyticsInitializer) {
        analyticsInitializer.enabledFirebaseProperties(AnalyticsPropertiesAction)
    }
}
