/*
 * Checks what the personal-data screen shows for a device with no signed-in user. device builds a
 * proxy for any of the three interfaces, and that proxy answers each listener call back before the
 * proxied method returns. With the io and main-thread schedulers switched to trampoline before
 * each test, the presenter's work completes inside onInitialize, so the result can be read
 * straight after. The second test replaces the pool's AuthModule and Kiwi wrapper entries with
 * proxy-backed ones before building the activity, then reads its summary text.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata

import android.widget.TextView
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.blockbuilder.persistence.data.SharedPreferencesPersistenceModule
import com.drabeza.blockbuilder.privacy.PrivacyModuleImpl
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfiguration
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfigurationManagerImpl
import com.drabeza.blockbuilder.privacy.configuration.PrivacyPolicyConfiguration
import com.drabeza.blockbuilder.privacy.configuration.TermsOfUseConfiguration
import com.drabeza.blockbuilder.privacy.flow.PersonalDataVisualizationActivity
import com.drabeza.blockbuilder.privacy.flow.R
import com.drabeza.blockbuilder.privacy.domain.entities.UserPersonalData
import com.drabeza.blockbuilder.privacy.flow.personaldata.domain.usecase.FetchUserPersonalDataUseCase
import com.drabeza.blockbuilder.privacy.flow.personaldata.presenter.PersonalDataVisualizationRequestPresenter
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataVisualizationRequestView
import com.drabeza.blockbuilder.rxkiwi.RxKiwiServices
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement
import com.drabeza.kiwi.sdk.api.KiwiServices
import com.drabeza.kiwi.sdk.api.KiwiUserManagement
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener
import com.drabeza.kiwi.sdk.api.model.UserInfo
import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(AppTestRunner::class)
class PersonalDataVisualizationTest {

    /** The device as the Kiwi SDK reports it, an IP found by country discovery, no signed-in user. */
    private inline fun <reified T> device(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            when (method.name) {
                "isUserLogged" -> Single.just(false)
                "fetchLoggedUserAuthCredentialInfo" -> Single.error<Any>(IllegalStateException("not logged"))
                "fetchInformation" -> (args[0] as FetchInformationListener).onSuccess(UserInfo().apply {
                    // The listener is answered before the proxy returns, and .let { null } makes
                    // the proxy return null for this call; androidId is checked in the first test,
                    // manufacturer and model in the second.
                    advertisingId = "ad-1"; androidId = "android-1"; deviceCountry = "BR"; deviceLanguage = "pt"
                    deviceManufacturer = "Acme"; deviceModel = "A1"; deviceSystemName = "Android"
                    deviceSystemVersion = "15"; deviceTimezone = "America/Sao_Paulo"
                }).let { null }
                "discoverCurrentCountry" -> (args[0] as DiscoverGeolocationListener).onSuccess(null, "10.0.0.7").let { null }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as T

    @Before
    fun runOnTheTestThread() {
        // Work given to Schedulers.io() or AndroidSchedulers.mainThread() now runs on the calling
        // thread, so the tests need no looper idling or waiting.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        // Restores the normal schedulers so later tests do not inherit trampoline.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun theScreenShowsTheDevicesPersonalData() {
        val store = SharedPreferencesPersistenceModule(RuntimeEnvironment.getApplication())
        val privacyModule = PrivacyModuleImpl(
            store, store, device<AuthModule>(),
            PrivacyConfigurationManagerImpl(PrivacyConfiguration(PrivacyPolicyConfiguration("p", 1), TermsOfUseConfiguration("t", 1))),
            RxKiwiUserManagement(device<KiwiUserManagement>()), RxKiwiServices(device<KiwiServices>())
        )
        // Set only by displayUserPersonalData; if that is never called, it stays null and the !!
        // below fails.
        var shown: UserPersonalData? = null
        val view = object : PersonalDataVisualizationRequestView {
            override fun showLoading() {}
            override fun hideLoading() {}
            // An error path fails the test with its own message instead of leaving shown null.
            override fun displayErrorFetchingUserPersonalData() = throw AssertionError("fetch failed")
            override fun displayUserPersonalData(personalData: UserPersonalData, extraData: String) {
                shown = personalData
            }
        }

        PersonalDataVisualizationRequestPresenter(view, FetchUserPersonalDataUseCase(privacyModule)).onInitialize("")

        assertEquals("android-1", shown!!.androidId)
        // The IP comes from the discoverCurrentCountry callback, not from fetchInformation.
        assertEquals("10.0.0.7", shown!!.ipAddress)
        // With no signed-in user the credential lookup errors, and no msisdn is expected.
        assertNull(shown!!.authMsisdn)
    }

    @Test
    fun theScreensSummaryShowsTheDevicesModelAfterItsManufacturer() {
        with(BlockBuilder.dependencyPool) {
            // Removing the existing entries of these types first means the added proxy-backed ones
            // are the only ones of those types left in the pool.
            dependencies.removeAll { it.instance is AuthModule || it.instance is RxKiwiUserManagement || it.instance is RxKiwiServices }
            add(object : AuthModule by device<AuthModule>() {})
            add(RxKiwiUserManagement(device<KiwiUserManagement>()))
            add(RxKiwiServices(device<KiwiServices>()))
        }
        val intent = PersonalDataVisualizationActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(PersonalDataVisualizationActivity::class.java, intent).setup().get()
        val summary = activity.findViewById<TextView>(R.id.privacy_visualization_summary)!!.text.toString()
        // The summary itself is the assertion message, so a failure prints the whole text.
        assertTrue(summary, "Fabricante: Acme\nModelo: A1\n" in summary)
    }
}
