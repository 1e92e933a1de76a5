/*
 * Checks the personal-data requests that PersonalDataModuleImpl files through Zendesk for a user
 * who is not signed in. anonymous builds a dynamic proxy for any interface that answers only the
 * calls listed in it and throws UnsupportedOperationException with the method name on any other.
 * The first test files a download request and reads the one filed request back from Support's
 * request provider. The second test gives an empty Zendesk URL and expects the exclusion request
 * to fail with the initialisation message.
 */
package com.drabeza.blockbuilder.privacy

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.privacy.domain.entities.UserDataRequest
import com.drabeza.blockbuilder.rxkiwi.RxKiwiServices
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement
import com.drabeza.kiwi.sdk.api.KiwiServices
import com.drabeza.kiwi.sdk.api.KiwiUserManagement
import com.drabeza.kiwi.sdk.api.model.UserInfo
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import zendesk.support.Support
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture

@RunWith(AppTestRunner::class)
class PersonalDataModuleImplTest {

    /** An anonymous user whose local Kiwi ids are known; no account, so lookups fail. */
    private inline fun <reified T> anonymous(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when (method.name) {
                "isUserLogged" -> Single.just(false)
                "fetchAccountProfile", "fetchLoggedUserAuthCredentialInfo" -> Single.error<Any>(IllegalStateException("not logged"))
                "retrieveLocalInformation" -> CompletableFuture.completedFuture(UserInfo().apply { userId = "u-1"; appInstallId = "i-1" })
                else -> throw UnsupportedOperationException(method.name)
            }
        } as T

    /**
     * Each call builds a new module over new proxies, so nothing from one test's module carries
     * into the other.
     */
    private fun module(zendeskUrl: String) = PersonalDataModuleImpl(
        zendeskUrl, "app", "client", RuntimeEnvironment.getApplication(), anonymous<AuthModule>(),
        RxKiwiUserManagement(anonymous<KiwiUserManagement>()), RxKiwiServices(anonymous<KiwiServices>())
    )

    @Test
    fun aDownloadRequestIsFiledWithTheUsersIds() {
        module("http://127.0.0.1:1/zendesk")
            .requestPersonalDataDownload(UserDataRequest("ana@example.com", "Meditation App"))
            .blockingAwait()

        // single() fails the test unless exactly one request was filed.
        val filed = Support.INSTANCE.provider()!!.requestProvider().filed.single()
        assertEquals("ana@example.com", filed.requesterEmail)
        assertEquals("Personal data download request - Meditation App", filed.subject)
        assertTrue(filed.description!!.contains("User id: u-1") && filed.description!!.contains("App install id: i-1"))
        // With the account lookups failing, the description states that the user is not logged in
        // instead of giving an account id.
        assertTrue(filed.description!!.contains("Account id: User not logged in"))
        // The expected last tag is the request's app name with its space removed: "Meditation App"
        // becomes "MeditationApp".
        assertEquals("MeditationApp", filed.tags.last())
    }

    @Test
    fun anExclusionRequestFailsWhenZendeskHasNoAccount() {
        // blockingGet here returns the error instead of throwing it; a null result, meaning
        // success, fails the test at the !!.
        val error = module("").requestPersonalDataExclusion(UserDataRequest("ana@example.com", "Meditation App")).blockingGet()

        assertEquals("Failed to initialize Zendesk SDK", error!!.message)
    }
}
