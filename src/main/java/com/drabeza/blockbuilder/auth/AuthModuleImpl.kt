/*
 * Implements the auth module on top of the reactive Kiwi account, authentication and user
 * managers, plus configuration and Firebase properties. fetchLoggedUserAuthPlatform maps the
 * platform Kiwi reports as signed in to an AuthPlatform and falls back to None on error.
 * fetchLoggedUserAuthCredentialInfo combines that platform with the stored credentials and ids,
 * and the constructor pushes this result into Firebase properties. The account profile is cached
 * in a mutable field: fetchAccountProfile fills it and a successful logout clears it. Logout first
 * checks for a token, then signs out of Facebook and/or Kiwi, then removes account-scoped entries
 * from the shared dependency pool in a fixed order.
 */
package com.drabeza.blockbuilder.auth

import com.drabeza.blockbuilder.auth.configuration.AuthConfigurationManager
import com.drabeza.blockbuilder.auth.domain.entities.AuthCredentialInfo
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.auth.domain.entities.InternalAuthPlatform
import com.drabeza.blockbuilder.auth.exception.LinkMsisdnAccountWithEmailAndPasswordException
import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.BlockBuilderFirebasePropertyExecutor
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.BlockBuilderFirebasePropertyManager
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAuthenticationManagement
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResultStatus
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function5

internal class AuthModuleImpl(
    private val kiwiAuthenticationManagement: RxKiwiAuthenticationManagement,
    private val kiwiAccountManagement: RxKiwiAccountManagement,
    private val kiwiUserManagement: RxKiwiUserManagement,
    private val authConfigurationManager: AuthConfigurationManager,
    private val firebasePropertyManager: BlockBuilderFirebasePropertyManager,
    firebasePropertyExecutor: BlockBuilderFirebasePropertyExecutor,
    override val msisdnPinAuth: AuthModule.MsisdnPinAuth,
    override val facebookAuth: AuthModule.FacebookAuth,
    override val emailPasswordAuth: AuthModule.EmailPasswordAuth
) : AuthModule {

    /**
     * Cached profile; null means the next fetchAccountProfile goes to Kiwi. It is set on a
     * successful fetch and cleared on a failed fetch or after a SUCCESS logout status.
     */
    private var accountProfile: AccountProfile? = null

    /**
     * Computed on first access only, so the configuration flags are read once and later changes to
     * them are not reflected.
     */
    override val availableAuthPlatforms: Set<InternalAuthPlatform> by lazy {
        createAvailableAuthPlatforms()
    }

    /**
     * Copied once at construction rather than read from configuration on each access.
     */
    override val disableMsisdnPinAuthOutsideBrazil: Boolean =
        authConfigurationManager.disableMsisdnPinAuthOutsideBrazil

    /**
     * The submitted task blocks on the credential info and then writes it to Firebase.
     * fetchLoggedUserAuthCredentialInfo recovers from its own errors, so the task normally
     * receives a value, at worst a None-platform record.
     */
    init {
        firebasePropertyExecutor.submit {
            fetchLoggedUserAuthCredentialInfo()
                .blockingGet()
                .run(::updateAuthInfoOnFirebaseProperties)
        }
    }

    /**
     * Only Facebook and MsisdnPin can appear here; with both flags off the set is empty.
     * mutableSetOf keeps insertion order, so Facebook iterates first.
     */
    private fun createAvailableAuthPlatforms(): Set<InternalAuthPlatform> {

        val platforms = mutableSetOf<InternalAuthPlatform>()

        if (authConfigurationManager.isFacebookAuthEnabled) {
            platforms += InternalAuthPlatform.Facebook()
        }

        if (authConfigurationManager.isMsisdnPinAuthEnabled) {
            platforms += InternalAuthPlatform.MsisdnPin()
        }

        return platforms
    }

    /**
     * Kiwi logout is chained after the Facebook logout completes. A Facebook failure is wrapped as
     * FacebookLogoutError, and Kiwi logout then never runs.
     */
    private fun facebookLogout(): Single<LogoutResultStatus> =
        facebookAuth.logout()
            .onErrorResumeNext { Completable.error(AuthModule.LogoutError.FacebookLogoutError(it)) }
            .andThen(kiwiLogout())

    /**
     * first throws NoSuchElementException when no credential matches the platform; thrown inside
     * flatMap, it surfaces as an error of the returned Single.
     */
    private fun getCredentialInfoForAuthenticationPlatform(
        authenticationPlatform: AuthenticationPlatform
    ): Single<AccountCredentialInfo> =
        kiwiAccountManagement
            .retrieveLocalAccountCredentialsInfo()
            .flatMap { credentials ->
                credentials.first { it.authenticationPlatform == authenticationPlatform }
                    .run { Single.just(this) }
            }

    /**
     * Any failure, including a missing credential for the platform, yields the literal "no_key"
     * instead of an error.
     */
    private fun getKeyForCredentialInfoForAuthenticationPlatform(
        authenticationPlatform: AuthenticationPlatform
    ): Single<String> =
        getCredentialInfoForAuthenticationPlatform(authenticationPlatform)
            .map { it.key }
            .onErrorReturn { "no_key" }

    /**
     * Errors are wrapped as KiwiLogoutError so callers can tell which step failed.
     */
    private fun kiwiLogout(): Single<LogoutResultStatus> =
        kiwiAuthenticationManagement.logout()
            .onErrorResumeNext { Single.error(AuthModule.LogoutError.KiwiLogoutError(it)) }

    /**
     * fetchLoggedUserAuthPlatform does not fail (it falls back to None), so the branch below
     * always runs.
     */
    private fun logoutProcess(): Completable {
        return fetchLoggedUserAuthPlatform()
            .flatMap {
                when (it) {
                    is AuthPlatform.Facebook -> facebookLogout()
                    /**
                     * Always perform Kiwi logout for any platform other than facebook.
                     * This way we assure that user can logout in any scenario even NONE, UNKNOWN and etc
                     */
                    else -> kiwiLogout()
                }
            }.flatMapCompletable {
                // Only SUCCESS completes. NOT_LOGGED_IN and any other status error out before the
                // cache is cleared or any dependency is removed.
                when (it) {
                    LogoutResultStatus.SUCCESS -> Completable.complete()
                    LogoutResultStatus.NOT_LOGGED_IN -> Completable.error(AuthModule.LogoutError.UserNotLoggedIn())
                    else -> Completable.error(AuthModule.LogoutError.UnknownError())
                }
            }.doOnComplete { accountProfile = null }
            .andThen(removeAccountContextFromDependencyPool())
            .andThen(Completable.fromCallable { BlockBuilder.dependencyPool.removeByInstanceName("shared_settings_instance_name") })
            .andThen(Completable.fromCallable { BlockBuilder.dependencyPool.removeByInstanceName("PRIVACY_ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME") })
    }


    /**
     * The status name and ordinal are captured together so that both the log line and the
     * exception message can report them.
     */
    private fun onLinkMsisdnAccountWithEmailAndPasswordKiwiResponse(response: LinkAccountCredentialResponse): Completable {
        val kiwiStatus = response
            .linkAccountCredentialResultStatus
            ?.run { Pair(this.name, this.ordinal) }

        return when {
            // A null status errors without logging, unlike the non-SUCCESS branch below.
            kiwiStatus == null -> {
                Completable.error(LinkMsisdnAccountWithEmailAndPasswordException("Kiwi returned a null linkAccountCredentialResultStatus"))
            }
            response.linkAccountCredentialResultStatus != LinkAccountCredentialResultStatus.SUCCESS -> {
                BlockBuilderLogger.e(
                    message = "Error linking account with credential. Kiwi status name = ${kiwiStatus.first}, " +
                            "Kiwi status id = ${kiwiStatus.second}"
                )
                Completable.error(
                    LinkMsisdnAccountWithEmailAndPasswordException(
                        "Kiwi return from link account credential is not SUCCESS. Kiwi Status name = ${kiwiStatus.first}, " +
                                "Kiwi Status id = ${kiwiStatus.second}"
                    )
                )
            }
            else -> Completable.complete()
        }
    }

    /**
     * fromCallable defers the removal until subscription, so inside logoutProcess it runs only
     * after the preceding steps complete.
     */
    private fun removeAccountContextFromDependencyPool(): Completable {
        return Completable
            .fromCallable {
                BlockBuilder.dependencyPool.removeByInstanceName(AuthModule.ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME)
            }
    }

    /**
     * isLogged is true for every platform except None and Unknown, e.g. Facebook or MsisdnPincode.
     * A null msisdn or account id is written as an empty string; msisdn 123 is written as "123".
     */
    private fun updateAuthInfoOnFirebaseProperties(info: AuthCredentialInfo) {
        val msisdn = info.msisdn?.toString()
        val kiwiAccountId = info.accountId
        val kiwiUserId = info.userId
        val kiwiAppInstallId = info.appInstallId
        val isLogged = info.authPlatform !is AuthPlatform.None && info.authPlatform !is AuthPlatform.Unknown

        firebasePropertyManager.setMsisdnPropertyValue(msisdn.orEmpty())
        firebasePropertyManager.setKiwiAccountIdPropertyValue(kiwiAccountId.orEmpty())
        firebasePropertyManager.setKiwiUserIdPropertyValue(kiwiUserId)
        firebasePropertyManager.setLoggedInPropertyValue(isLogged)
        firebasePropertyManager.setKiwiAppInstallIdPropertyValue(kiwiAppInstallId)
    }

    /**
     * The cache is checked when this method is called, not at subscription. On a miss, the remote
     * profile is tried first and the local stored profile is used if it fails. If both fail, the
     * cache is cleared and the error is passed on.
     */
    override fun fetchAccountProfile(): Single<AccountProfile> =
        accountProfile?.let { Single.just(it) }
            ?: kiwiAccountManagement
                .fetchAccountProfile()
                .onErrorResumeNext { kiwiAccountManagement.retrieveLocalAccountProfile() }
                .doOnSuccess { accountProfile = it }
                .doOnError { accountProfile = null }

    /**
     * The five Singles are combined by zip, so one failure anywhere fails the whole combination.
     * That includes a msisdn key that toLong cannot parse.
     */
    override fun fetchLoggedUserAuthCredentialInfo(): Single<AuthCredentialInfo> {

        val userAuthPlatformSingle = fetchLoggedUserAuthPlatform()
        val accountCredentialsInfoSingle = kiwiAccountManagement.retrieveLocalAccountCredentialsInfo()
        val accountUuidSingle = kiwiAccountManagement.retrieveLocalAccountUuid()
        val userIdSingle = kiwiUserManagement.retrieveLocalUserId()
        val appInstallIdSingle = kiwiUserManagement.retrieveLocalAppInstallid()

        return Single
            .zip<
                    AuthPlatform,
                    Set<AccountCredentialInfo>,
                    String,
                    String,
                    String,
                    AuthCredentialInfo
                    >(
                userAuthPlatformSingle,
                accountCredentialsInfoSingle,
                accountUuidSingle,
                userIdSingle,
                appInstallIdSingle,
                Function5 { userAuthPlatform, accountCredentialsInfo, accountUuid, userId, appInstallId ->

                    val msisdn = accountCredentialsInfo
                        .firstOrNull { it.authenticationPlatform == AuthenticationPlatform.MSISDN_PIN }
                        ?.key
                        ?.toLong()

                    // Only the first credential per platform is used; if a platform has none, its
                    // field is null.
                    val emailAddress = accountCredentialsInfo
                        .firstOrNull { it.authenticationPlatform == AuthenticationPlatform.EMAIL_PASSWORD }
                        ?.key

                    val facebookId = accountCredentialsInfo
                        .firstOrNull { it.authenticationPlatform == AuthenticationPlatform.FACEBOOK }
                        ?.key

                    AuthCredentialInfo(
                        authPlatform = userAuthPlatform,
                        msisdn = msisdn,
                        email = emailAddress,
                        facebookId = facebookId,
                        accountId = accountUuid,
                        userId = userId,
                        appInstallId = appInstallId
                    )
                }
            )
            .onErrorReturn {
                // The fallback subscribes again to the user id and app install id sources,
                // blocking the calling thread. Either one that fails again becomes "". The other
                // fields are left at the AuthCredentialInfo constructor defaults.
                AuthCredentialInfo(
                    authPlatform = AuthPlatform.None(),
                    userId = userIdSingle.onErrorReturn { "" }.blockingGet(),
                    appInstallId = appInstallIdSingle.onErrorReturn { "" }.blockingGet()
                )
            }
    }

    /**
     * MSISDN_PIN parses the credential key as a Long; a null key uses EMPTY_MSISDN, giving
     * MsisdnPincode(0). A missing credential or a non-numeric key errors, which the outer
     * onErrorReturn turns into None. FACEBOOK needs no lookup. EMAIL_PASSWORD carries the key, or
     * "no_key". Any other platform becomes Unknown.
     */
    override fun fetchLoggedUserAuthPlatform(): Single<AuthPlatform> {
        fun kiwiPlatformToAuthPlatform(platform: AuthenticationPlatform): Single<AuthPlatform> = when (platform) {
            AuthenticationPlatform.MSISDN_PIN ->
                getCredentialInfoForAuthenticationPlatform(platform)
                    .map { it.key ?: EMPTY_MSISDN }
                    .map { AuthPlatform.MsisdnPincode(msisdn = it.toLong()) }

            AuthenticationPlatform.FACEBOOK -> Single.just(AuthPlatform.Facebook())
            AuthenticationPlatform.EMAIL_PASSWORD ->
                getKeyForCredentialInfoForAuthenticationPlatform(platform)
                    .map { AuthPlatform.EmailPassword(it) }

            else -> Single.just(AuthPlatform.Unknown())
        }

        // Any error, whether from Kiwi or from the per-platform mapping, is reported as
        // AuthPlatform.None rather than propagated.
        return kiwiAccountManagement
            .retrievePlatformSignedIn()
            .flatMap {
                kiwiPlatformToAuthPlatform(it)
            }
            .onErrorReturn {
                AuthPlatform.None()
            }
    }

    /**
     * Login is judged solely by whether a token can be retrieved; the token value is ignored and
     * any error means false.
     */
    override fun isUserLogged(): Single<Boolean> =
        kiwiAuthenticationManagement
            .retrieveAuthenticationToken()
            .map { true }
            .onErrorReturn { false }

    /**
     * Only an msisdn/pin session may link. Because a lookup failure becomes None, a user who is
     * not logged in also gets the "not logged with msisdn/pincode" exception.
     */
    override fun linkMsisdnAccountWithEmailAndPassword(email: String, password: String): Completable {
        return fetchLoggedUserAuthPlatform()
            .flatMapCompletable {
                when (it) {
                    is AuthPlatform.MsisdnPincode ->
                        kiwiAuthenticationManagement
                            .linkAccountWithEmailAndPassword(email, password)
                            .flatMapCompletable(::onLinkMsisdnAccountWithEmailAndPasswordKiwiResponse)

                    else -> Completable.error(
                        LinkMsisdnAccountWithEmailAndPasswordException("User is not logged with msisdn/pincode")
                    )
                }
            }
    }

    /**
     * Without a token, this fails with UserNotLoggedIn before any Facebook or Kiwi call or any
     * dependency removal.
     */
    override fun logout(): Completable {
        return isUserLogged().flatMapCompletable {
            if (it)
                logoutProcess()
            else
                Completable.error(AuthModule.LogoutError.UserNotLoggedIn())
        }
    }

    companion object {
        /**
         * Used when the msisdn credential key is null, so toLong yields 0 instead of throwing.
         */
        private const val EMPTY_MSISDN = "0"
    }
}
