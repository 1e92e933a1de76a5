/*
 * Checks that consent to the privacy policy and the terms of use is kept in the app's
 * shared-preferences store and judged against the configured versions. module builds a new
 * PrivacyModuleImpl on each call, over a new SharedPreferencesPersistenceModule for the same
 * application. A second module therefore reads what the first one saved. Only the policy version
 * varies; the terms version stays at 1, and the user proxy answers isUserLogged with false and
 * throws on anything else.
 */
package com.drabeza.blockbuilder.privacy

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.persistence.data.SharedPreferencesPersistenceModule
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfiguration
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfigurationManagerImpl
import com.drabeza.blockbuilder.privacy.configuration.PrivacyPolicyConfiguration
import com.drabeza.blockbuilder.privacy.configuration.TermsOfUseConfiguration
import com.drabeza.blockbuilder.rxkiwi.RxKiwiServices
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement
import com.drabeza.kiwi.sdk.api.KiwiServices
import com.drabeza.kiwi.sdk.api.KiwiUserManagement
import io.reactivex.Single
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(AppTestRunner::class)
class PrivacyModuleImplTest {

    private inline fun <reified T> anonymous(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.name == "isUserLogged") Single.just(false) else throw UnsupportedOperationException(method.name)
        } as T

    /** A module for an anonymous user, as the app builds it, over the app's preferences store. */
    private fun module(policyVersion: Int): PrivacyModuleImpl {
        // The same store is passed for both persistence parameters.
        val store = SharedPreferencesPersistenceModule(RuntimeEnvironment.getApplication())
        return PrivacyModuleImpl(
            store, store, anonymous<AuthModule>(),
            PrivacyConfigurationManagerImpl(
                PrivacyConfiguration(PrivacyPolicyConfiguration("https://p", policyVersion), TermsOfUseConfiguration("https://t", 1))
            ),
            RxKiwiUserManagement(anonymous<KiwiUserManagement>()), RxKiwiServices(anonymous<KiwiServices>())
        )
    }

    @Test
    fun acceptedConsentPersistsAndIsNotAskedAgain() {
        val first = module(1)
        // Before anything is saved, neither consent is stored, so consent is not up to date and
        // this counts as the first time.
        assertFalse(first.isConsentUpToDate())
        assertTrue(first.isFirstTimeConsent().blockingGet())

        first.savePrivacyPolicyConsent("3.0.0").blockingAwait()
        first.saveTermsOfUseConsent("3.0.0").blockingAwait()

        // A separate module instance can only see the consents if they were written to the
        // preferences store.
        val later = module(1)
        assertTrue(later.isConsentUpToDate())
        assertFalse(later.isFirstTimeConsent().blockingGet())
    }

    @Test
    fun aNewPolicyVersionAsksAgainForThePolicyOnly() {
        module(1).run {
            savePrivacyPolicyConsent("3.0.0").blockingAwait()
            saveTermsOfUseConsent("3.0.0").blockingAwait()
        }

        // The policy version goes from 1 to 2 while the terms stay at 1. The stored policy consent
        // was given for version 1 and no longer counts, while the terms consent still matches its
        // version.
        val updated = module(2)
        assertFalse(updated.hasPrivacyPolicyConsent().blockingGet())
        assertTrue(updated.hasTermsOfUseConsent().blockingGet())
        // One out-of-date consent is enough for the whole consent to be out of date.
        assertFalse(updated.isConsentUpToDate())
    }
}
