package com.drabeza.meditation.vivo

import com.drabeza.blockbuilder.analytics.base.AnalyticsEventVersion
import com.drabeza.blockbuilder.core.BlockBuilder

class BlockBuilderConfigAction(private val application: AppApplication): (BlockBuilder.BlockBuilderInitializer) -> Unit {

    override fun invoke(blockBuilderInitializer: BlockBuilder.BlockBuilderInitializer): Unit {
        blockBuilderInitializer.setContext(this@BlockBuilderConfigAction.application)

        // A bundled resource and a remote URL are both given. The embedded-configuration flag
        // below is false.
        blockBuilderInitializer.setJsonResource(R.raw.atma_config_file)
        blockBuilderInitializer.setRemoteJsonUrl("https://meditation-config.example/android/blockbuilder-config-files/atma_config_file.json")

        // The debug analytics tracker is on and accessibility events are off. Events use the V1
        // format.
        blockBuilderInitializer.setDebugAnalyticsTrackerEnabled(true)
        blockBuilderInitializer.setAccessibilityAnalyticsEventsEnabled(false)
        blockBuilderInitializer.setAnalyticsVersion(AnalyticsEventVersion.V1)

        blockBuilderInitializer.setUseEmbeddedConfigurationJson(false)

        blockBuilderInitializer.log(LogConfigAction)

        blockBuilderInitializer.analytics(AnalyticsConfigAction)
    }
}
