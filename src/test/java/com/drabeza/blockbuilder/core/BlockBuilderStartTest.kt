/*
 * Checks how the configuration starts up. The injection providers hand out the configuration
 * manager, the Firebase property manager and the Kiwi SDK, and the privacy config is read from the
 * shipped JSON. Then a repository built directly over a cache that already holds a fetched JSON is
 * asked for the configuration, and the cached copy must win over the shipped one when the remote
 * fetch fails.
 */
package com.drabeza.blockbuilder.core

import app.analytics.properties.UserAccessProperty
import com.drabeza.blockbuilder.core.cache.SharedPreferencesCacheModuleImpl
import com.drabeza.blockbuilder.core.configuration.ConfigurationParameters
import com.drabeza.blockbuilder.core.configuration.repository.ConfigurationDataRepository
import com.drabeza.blockbuilder.core.injection.provideBlockBuilderFirebasePropertyManager
import com.drabeza.blockbuilder.core.injection.provideConfigurationManager
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfiguration
import com.drabeza.meditation.vivo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class BlockBuilderStartTest {

    @Test
    fun startHandsOutItsModulesAndTheShippedConfiguration() {
        // The remote URL points at loopback, where nothing answers: the shipped JSON is used.
        val privacy = provideConfigurationManager().getModuleConfig("privacy", PrivacyConfiguration::class)
        // Version 1 is the value in the shipped file.
        assertEquals(1, privacy.termsOfUse.version)
        provideBlockBuilderFirebasePropertyManager().addCustomProperty(UserAccessProperty())
        // Passes as long as the call returns without throwing.
        provideKiwiSdk()
    }

    @Test
    fun failedFetchFallsBackToTheLastFetchedConfigurationBeforeTheShippedOne() {
        val context = RuntimeEnvironment.getApplication()
        // The cached JSON sets termsOfUse to version 7, against 1 in the shipped file, so the
        // result shows which source was used.
        val cache = SharedPreferencesCacheModuleImpl(context).apply {
            persistConfigurationJson("""{"componentsConfiguration":{"privacy":{
                "privacyPolicy":{"url":"p","version":3},"termsOfUse":{"url":"t","version":7}}}}""")
        }
        val parameters = ConfigurationParameters(R.raw.atma_config_file, context.getString(R.string.blockbuilder_config_url))

        // blockingGet waits on the test thread for the fetch to fail and the fallback to be
        // chosen.
        val configuration = ConfigurationDataRepository(context, parameters, cache, false).getConfiguration().blockingGet()

        // 7 means the cached JSON was chosen over the shipped one.
        assertEquals(7, configuration.componentsConfiguration["privacy"].asJsonObject["termsOfUse"].asJsonObject["version"].asInt)
    }
}
