/*
 * Configuration block handed to blockBuilder from AppApplication.onCreate. It sets the application
 * context, the config sources, and the analytics and logging options on the initializer.
 */
package com.drabeza.meditation.vivo

import android.app.Application
import com.drabeza.blockbuilder.analytics.base.AnalyticsEventVersion
import com.drabeza.blockbuilder.core.BlockBuilder

class BlockBuilderConfigAction(private val application: Application): (BlockBuilder.BlockBuilderInitializer) -> Unit {

    override fun invoke(blockBuilderInitializer: BlockBuilder.BlockBuilderInitializer): Unit {
        blockBuilderInitializer.context = this@BlockBuilderConfigAction.application

        // A bundled resource and a remote URL are both given. The embedded-configuration flag
        // below is false. The URL is a setting (R.string.blockbuilder_config_url).
        blockBuilderInitializer.jsonResource = R.raw.atma_config_file
        blockBuilderInitializer.remoteJsonUrl = application.getString(R.string.blockbuilder_config_url)

        // The debug analytics tracker is on, accessibility analytics events are off, and events
        // use the V1 format.
        blockBuilderInitializer.debugAnalyticsTrackerEnabled = true
        blockBuilderInitializer.accessibilityAnalyticsEventsEnabled = false
        blockBuilderInitializer.analyticsVersion = AnalyticsEventVersion.V1

        blockBuilderInitializer.useEmbeddedConfigurationJson = false

        // Log and analytics options are filled in by LogConfigAction and AnalyticsConfigAction.
        blockBuilderInitializer.log(LogConfigAction)

        blockBuilderInitializer.analytics(AnalyticsConfigAction)
    }
}
