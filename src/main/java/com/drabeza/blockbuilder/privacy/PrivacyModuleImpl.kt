/*
 * Tracks whether the user has agreed to the privacy policy and terms of use, and gathers device
 * and account data for privacy requests. Consent records are read and written under the "privacy"
 * key in one of two persistence modules. Each call picks the module by whether the auth module
 * reports a logged-in user: the account-context module when logged in, shared settings otherwise.
 * A consent counts only when a stored entry's version equals the version currently configured in
 * the configuration manager, so raising that version makes earlier consent stale. After login,
 * migration copies or merges consent kept in shared settings into the account context. Several
 * steps block on auth calls, so the Rx sources do that work on the subscribing thread.
 */
package com.drabeza.blockbuilder.privacy

import android.util.Log

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.domain.entities.AuthCredentialInfo
import com.drabeza.blockbuilder.persistence.PersistenceModule
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfigurationManager
import com.drabeza.blockbuilder.privacy.domain.entities.AccountInformation
import com.drabeza.blockbuilder.privacy.domain.entities.PlatformConsents
import com.drabeza.blockbuilder.privacy.domain.entities.PrivacyPolicyConsent
import com.drabeza.blockbuilder.privacy.domain.entities.TermsConsent
import com.drabeza.blockbuilder.privacy.domain.entities.UserPersonalData
import com.drabeza.blockbuilder.privacy.domain.entities.UserPrivacyConsent
import com.drabeza.blockbuilder.rxkiwi.RxKiwiServices
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement
import com.drabeza.kiwi.sdk.api.model.UserInfo

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import logging.logTag

class PrivacyModuleImpl(
    private val sharedSettingsPersistenceModule: PersistenceModule,
    private val privacyAccountContextPersistenceModule: PersistenceModule,
    private val authModule: AuthModule,
    private val privacyConfigurationManager: PrivacyConfigurationManager,
    private val rxKiwiUserManagement: RxKiwiUserManagement,
    private val rxKiwiServices: RxKiwiServices
) : PrivacyModule {

    // --- Private Helper Methods ---

    private fun fetchAuthCredentialInfoOrNull(): AuthCredentialInfo? {
        // Any failure of the auth lookup is logged and turned into null, so personal data is still
        // built, just without msisdn and Facebook id.
        return try {
            authModule.fetchLoggedUserAuthCredentialInfo().blockingGet()
        } catch (ex: Exception) {
            Log.e(logTag(), "Error fetching logged user auth credential info", ex)
            null
        }
    }

    private fun fetchUserIpWithUserInfo(userInfo: UserInfo): Single<Pair<UserInfo, String?>> {
        // The second element of the country discovery result is paired with the device info and
        // later used as the IP; the rest of that result is discarded.
        return rxKiwiServices.discoverCurrentCountry().map { countryInfo ->
            Pair(userInfo, countryInfo.second)
        }
    }

    private fun getCredentialKey(): String {
        val accountProfile = authModule.fetchAccountProfile().blockingGet()
        // Throws if the profile is null or has no credentials, and only the first credential's key
        // is used; during migration that exception ends the Completable with an error before
        // anything is saved.
        return accountProfile!!.getCredentialsInfo().first().getKey()
    }

    private fun getDateInIso8601Format(): String {
        // Minute precision with a literal Z suffix; formatting in UTC makes that suffix match the
        // time printed whatever the device time zone, and Locale.US keeps the digits ASCII.
        val iso8601DateFormat = "yyyy-MM-dd'T'HH:mm'Z'"
        val dateFormat = SimpleDateFormat(iso8601DateFormat, Locale.US).apply {
            timeZone = TimeZone.getTimeZone(PrivacyModuleImpl.DEFAULT_TIMEZONE)
        }

        return dateFormat.format(Date())
    }

    private fun getModule(): PersistenceModule {
        // Blocks on the auth check at every call, so the module chosen reflects login state at
        // that moment rather than at construction.
        val isUserLogged = authModule.isUserLogged().blockingGet()

        return if (isUserLogged) {
            privacyAccountContextPersistenceModule
        } else {
            sharedSettingsPersistenceModule
        }
    }

    private fun mapInformation(userInfoWithIp: Pair<out UserInfo, String?>): UserPersonalData {
        val (userInfo, ip) = userInfoWithIp
        val authCredentialInfo = fetchAuthCredentialInfoOrNull()

        // Arguments are positional and must follow the UserPersonalData constructor order; the
        // last field is always null here, and msisdn and Facebook id are null whenever credential
        // info could not be fetched.
        return UserPersonalData(
            userInfo.getAdvertisingId(),
            userInfo.getAndroidId(),
            userInfo.getDeviceCountry(),
            userInfo.getDeviceLanguage(),
            userInfo.getDeviceManufacturer(),
            userInfo.getDeviceModel(),
            userInfo.getDeviceSystemName(),
            userInfo.getDeviceSystemVersion(),
            userInfo.getDeviceTimezone(),
            ip,
            authCredentialInfo?.msisdn?.toString(),
            authCredentialInfo?.facebookId,
            null
        )
    }

    // --- Public API Methods ---

    override fun fetchUserPersonalData(): Single<UserPersonalData> {
        // Device info is fetched first, then the IP lookup, then mapping; an error in either fetch
        // fails the Single, while auth failures inside mapping do not.
        return rxKiwiUserManagement.fetchInformation()
            .flatMap { userInfo ->
                fetchUserIpWithUserInfo(userInfo)
            }
            .map { userInfoWithIp ->
                mapInformation(userInfoWithIp)
            }
    }

    override fun hasPrivacyPolicyConsent(): Single<Boolean> {
        return Single.create { emitter ->
            val userConsents = getModule().getValue("privacy", UserPrivacyConsent::class)
            // A missing record, android section or policy list all count as no consent; for
            // example stored versions 1 and 2 with configured version 3 give false.
            val hasConsent = userConsents?.android?.consented_policies?.any {
                it.version == privacyConfigurationManager.privacyPolicyConfig.version
            } ?: false

            emitter.onSuccess(hasConsent)
        }
    }

    override fun hasTermsOfUseConsent(): Single<Boolean> {
        return Single.create { emitter ->
            val userConsents = getModule().getValue("privacy", UserPrivacyConsent::class)
            // Same rule as the policy check, compared against the terms-of-use version instead.
            val hasConsent = userConsents?.android?.consented_terms?.any {
                it.version == privacyConfigurationManager.termsOfUseConfig.version
            } ?: false

            emitter.onSuccess(hasConsent)
        }
    }

    override fun savePrivacyPolicyConsent(appVersion: String): Completable {
        return Completable.create { emitter ->
            var userConsents = getModule().getValue("privacy", UserPrivacyConsent::class)

            // The first save for a module starts from a record built from default-constructed
            // parts.
            if (userConsents == null) {
                userConsents = UserPrivacyConsent(
                    AccountInformation(),
                    null,
                    PlatformConsents()
                )
            }

            val hasConsent = userConsents.android?.consented_policies?.any {
                it.version == privacyConfigurationManager.privacyPolicyConfig.version
            } ?: false

            // Saving is idempotent per version: if the configured version is already stored
            // nothing is appended, but the record is still written back, which also persists a
            // newly created record.
            if (!hasConsent) {
                val privacyPolicyConsent = PrivacyPolicyConsent(
                    privacyConfigurationManager.privacyPolicyConfig.version,
                    getDateInIso8601Format(),
                    appVersion
                )
                // When the record has no android section or policy list, the safe calls skip the
                // add and the saved record holds no entry for this version.
                userConsents.android?.consented_policies?.add(privacyPolicyConsent)
            }

            // getModule is called again here, so login state is checked a second time before
            // writing.
            getModule().setValue("privacy", userConsents)
            emitter.onComplete()
        }
    }

    override fun saveTermsOfUseConsent(appVersion: String): Completable {
        return Completable.create { emitter ->
            var userConsents = getModule().getValue("privacy", UserPrivacyConsent::class)

            if (userConsents == null) {
                userConsents = UserPrivacyConsent(
                    AccountInformation(),
                    null,
                    PlatformConsents()
                )
            }

            val hasConsent = userConsents.android?.consented_terms?.any {
                it.version == privacyConfigurationManager.termsOfUseConfig.version
            } ?: false

            // Mirrors the policy save, appending a terms entry only when the configured terms
            // version is absent.
            if (!hasConsent) {
                val privacyTermsOfUseConsent = TermsConsent(
                    privacyConfigurationManager.termsOfUseConfig.version,
                    getDateInIso8601Format(),
                    appVersion
                )
                userConsents.android?.consented_terms?.add(privacyTermsOfUseConsent)
            }

            getModule().setValue("privacy", userConsents)
            emitter.onComplete()
        }
    }

    override val privacyPolicyUrl: String
        get() = privacyConfigurationManager.privacyPolicyConfig.url

    override val privacyPolicyVersion: Int
        get() = privacyConfigurationManager.privacyPolicyConfig.version

    override val termsOfUseUrl: String
        get() = privacyConfigurationManager.termsOfUseConfig.url

    override val termsOfUseVersion: Int
        get() = privacyConfigurationManager.termsOfUseConfig.version

    /**
     * Both checks block the caller's thread until the stored record has been read.
     */
    override fun isConsentUpToDate(): Boolean {
        // Terms of use are only checked once the privacy policy consent is present
        return hasPrivacyPolicyConsent().blockingGet() && hasTermsOfUseConsent().blockingGet()
    }

    override fun isFirstTimeConsent(): Single<Boolean> {
        return Single.create { emitter ->
            val userConsents = getModule().getValue("privacy", UserPrivacyConsent::class)
            // Only the absence of any record counts as first time; a record holding only outdated
            // versions does not.
            emitter.onSuccess(userConsents == null)
        }
    }

    override fun migratePrivacySettingsToAccountContext(): Completable {
        // The work runs on each subscription, through the companion's static entry point.
        return Completable.create { emitter -> onCompletableSubscribe(this, emitter) }
    }

    private fun migratePrivacySettings(emitter: CompletableEmitter) {
        run {
            val sharedSettingsConsentOpt = sharedSettingsPersistenceModule.getValue(ROOT_OBJECT, UserPrivacyConsent::class)
            val authLogged = authModule.isUserLogged().blockingGet()

            // When logged out, or when shared settings hold no record, nothing is written and the
            // Completable still completes.
            if (authLogged && sharedSettingsConsentOpt != null) {
                // The account-context record decides the path: copy the whole shared record with
                // its credential key rewritten, or merge in only the versions the account lacks;
                // the shared-settings record is left in place either way.
                val accountContextConsentOpt = privacyAccountContextPersistenceModule.getValue(ROOT_OBJECT, UserPrivacyConsent::class)

                // Scenario 1: No account context consent exists - simple migration
                if (accountContextConsentOpt == null) {
                    // Update credential key to logged account
                    sharedSettingsConsentOpt.account_information?.credential_key = getCredentialKey()

                    // Migrate shared settings to account context
                    privacyAccountContextPersistenceModule.setValue(ROOT_OBJECT, sharedSettingsConsentOpt)
                } else {
                    // Scenario 2: Both shared settings and account context consents exist
                    // Merge the shared settings items missing from the account context
                    val consentsToMigrate = accountContextConsentOpt

                    // Policies from shared settings whose version is missing in the account context
                    val uniquePolicies = sharedSettingsConsentOpt.android?.consented_policies?.filter { sharedPrivacyPolicy ->
                        val hasUniquePrivacyPolicyVersion = accountContextConsentOpt.android?.consented_policies?.none {
                            // A shared entry is kept only if no account entry has the same
                            // version; if the account context has no android section or policy
                            // list, ?: false drops every shared entry.
                            it.version == sharedPrivacyPolicy.version
                        } ?: false
                        hasUniquePrivacyPolicyVersion
                    } ?: emptyList()

                    // Terms from shared settings whose version is missing in the account context
                    val uniqueTerms = sharedSettingsConsentOpt.android?.consented_terms?.filter { sharedTerms ->
                        val hasUniqueTermsVersion = accountContextConsentOpt.android?.consented_terms?.none {
                            it.version == sharedTerms.version
                        } ?: false
                        hasUniqueTermsVersion
                    } ?: emptyList()

                    // Add unique items to migration consents
                    consentsToMigrate.android?.consented_policies?.addAll(uniquePolicies)
                    // Merged lists are sorted ascending by version; for example account versions 1
                    // and 3 plus shared versions 2 and 3 give unique [2], then [1, 3, 2], sorted
                    // to [1, 2, 3].
                    consentsToMigrate.android?.consented_policies?.sortBy { it.version }

                    // The same merge and sort applies to terms, and addAll is skipped if the
                    // account record has no terms list.
                    consentsToMigrate.android?.consented_terms?.addAll(uniqueTerms)
                    consentsToMigrate.android?.consented_terms?.sortBy { it.version }

                    // Save merged consents to account context
                    privacyAccountContextPersistenceModule.setValue(ROOT_OBJECT, consentsToMigrate)
                }
            }

            // Completion is signalled whether or not anything was migrated.
            emitter.onComplete()
        }
    }

    companion object {
        /**
         * The subscribe body of migratePrivacySettingsToAccountContext (also reached through
         * subscription.ForwardingCallback).
         */
        @JvmStatic
        fun onCompletableSubscribe(module: PrivacyModuleImpl, emitter: CompletableEmitter) {
            module.migratePrivacySettings(emitter)
        }

        /**
         * Used by getDateInIso8601Format so stored consent dates share one zone.
         */
        private const val DEFAULT_TIMEZONE = "UTC"
        private const val ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm'Z'"
        /**
         * Same key as the "privacy" literal in the consent methods, so migrated records are the
         * ones those methods read.
         */
        private const val ROOT_OBJECT = "privacy"
    }
}
