package com.drabeza.meditation.vivo

import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.kiwi.sdk.api.KiwiSDKContainer
import javax.inject.Named
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric as Android starts an app: the manifest's content providers (Firebase's init provider
 * among them) are installed before Application.onCreate, which Robolectric leaves off by default.
 * Each test starts as a new process would, with BlockBuilder's pool empty for AppApplication to fill
 * and no Kiwi SDK built yet, so that BlockBuilder.init builds the one it hands out.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(
    testClass,
    defaultInjector()
        .bind(AndroidSandbox.TestEnvironmentSpec::class.java, AndroidSandbox.TestEnvironmentSpec(ProvidersTestEnvironment::class.java))
        .build()
) {
    class ProvidersTestEnvironment(
        @Named("runtimeSdk") runtimeSdk: Sdk,
        @Named("compileSdk") compileSdk: Sdk,
        shadowProviders: Array<ShadowProvider>,
        lifecyclePlugins: Array<TestEnvironmentLifecyclePlugin>
    ) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins) {
        init {
            setInstallContentProviders(true)
        }

        override fun resetState() {
            super.resetState()
            BlockBuilder.dependencyPool.dependencies.clear()
            KiwiSDKContainer.put(null)
        }
    }
}
