/*
 * Declares the consent and personal-data contract: policy and terms URLs with integer versions,
 * queries for existing consent, saving consent per app version, migrating settings to the account
 * context, and fetching the user's personal data.
 */
package com.drabeza.blockbuilder.privacy

import com.drabeza.blockbuilder.privacy.domain.entities.UserPersonalData

import io.reactivex.Completable
import io.reactivex.Single

interface PrivacyModule {

    val privacyPolicyUrl: String
    val privacyPolicyVersion: Int
    val termsOfUseUrl: String
    val termsOfUseVersion: Int

    fun hasTermsOfUseConsent(): Single<Boolean>
    fun hasPrivacyPolicyConsent(): Single<Boolean>
    fun migratePrivacySettingsToAccountContext(): Completable
    fun isConsentUpToDate(): Boolean
    fun fetchUserPersonalData(): Single<UserPersonalData>
    fun isFirstTimeConsent(): Single<Boolean>

    fun savePrivacyPolicyConsent(appVersion: String): Completable
    fun saveTermsOfUseConsent(appVersion: String): Completable

    companion object {
        /**
         * The value repeats the constant's own name.
         */
        const val PRIVACY_ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME =
            "PRIVACY_ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME"
    }
}
