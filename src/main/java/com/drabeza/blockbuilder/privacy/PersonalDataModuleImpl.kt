/*
 * Files personal-data download and deletion requests as Zendesk support tickets. The constructor
 * initializes the Zendesk and Support singletons. Each public method returns a Completable built
 * around UserDataCompletable, which reaches requestDownload or requestExclusion through the
 * companion functions. Both paths set an email identity and gather identifiers by blocking on the
 * auth and user-management services. They then format the subject, description and tags from
 * resources and pass them to createRequest, which completes or fails the emitter from the Zendesk
 * callback.
 */
package com.drabeza.blockbuilder.privacy

import android.content.Context

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.privacy.domain.entities.UserDataRequest
import com.drabeza.blockbuilder.privacy.util.removeSpaces
import com.drabeza.blockbuilder.rxkiwi.RxKiwiServices
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile

import io.reactivex.Completable
import io.reactivex.CompletableEmitter

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.RequestProvider
import zendesk.support.Support

class PersonalDataModuleImpl(
    zendeskUrl: String,
    zendeskAppId: String,
    zendeskClientId: String,
    private val context: Context,
    private val authModule: AuthModule,
    private val rxKiwiUserManagement: RxKiwiUserManagement,
    private val rxKiwiServices: RxKiwiServices
) : PersonalDataModule {

    init {
        // Zendesk is initialized first because Support.init takes the configured Zendesk.INSTANCE.
        // Both are process-wide singletons, so each new instance of this class initializes them
        // again.
        Zendesk.INSTANCE.init(context, zendeskUrl, zendeskAppId, zendeskClientId)
        Support.INSTANCE.init(Zendesk.INSTANCE)
    }

    override fun requestPersonalDataDownload(userDataRequest: UserDataRequest): Completable {
        // Nothing runs until subscription. The third argument is 0 here and 1 in
        // requestPersonalDataExclusion, the only difference between the two Completables.
        return Completable.create(UserDataCompletable(this, userDataRequest, 0))
    }

    private fun requestDownload(userDataRequest: UserDataRequest, emitter: CompletableEmitter) {
        run {
            // The identity is set before any lookup, so the ticket created at the end is tied to
            // the requester's email.
            setUserIdentity(userDataRequest)
            // These two reads are not wrapped in try, so a failure in either throws out of this
            // method. The three lookups below instead turn failures into placeholder text.
            val userId = rxKiwiUserManagement.retrieveLocalUserId().blockingGet()
            val installId = rxKiwiUserManagement.retrieveLocalAppInstallid().blockingGet()
            val accountId = tryToFetchAccountId()
            val facebookId = fetchFacebookId()
            val msisdn = tryToFetchMsisdn()

            val subject =
                context.getString(
                    R.string.download_request_subject,
                    userDataRequest.applicationName
                )
            // Arguments are positional: email, userId, accountId, installId, facebookId and msisdn
            // must match the order of the resource's format placeholders.
            val description = context.getString(
                R.string.download_request_description, userDataRequest.email,
                userId, accountId, installId, facebookId, msisdn
            )

            // asList gives a fixed-size view of the array, so toMutableList copies it into a list
            // that can take the app-name tag added next.
            val tags = context.resources.getStringArray(R.array.privacy_download_request_tags)
                .asList()
                .toMutableList()
            tags.add(userDataRequest.applicationName.removeSpaces())

            createRequest(
                subject = subject,
                description = description,
                tags = tags,
                emitter = emitter
            )
        }
    }

    override fun requestPersonalDataExclusion(userDataRequest: UserDataRequest): Completable {
        return Completable.create(UserDataCompletable(this, userDataRequest, 1))
    }

    private fun requestExclusion(userDataRequest: UserDataRequest, emitter: CompletableEmitter) {
        run {
            // Same steps as requestDownload, differing only in the subject, description and tag
            // resources.
            setUserIdentity(userDataRequest)
            val userId = rxKiwiUserManagement.retrieveLocalUserId().blockingGet()
            val installId = rxKiwiUserManagement.retrieveLocalAppInstallid().blockingGet()
            val accountId = tryToFetchAccountId()
            val facebookId = fetchFacebookId()
            val msisdn = tryToFetchMsisdn()

            val subject =
                context.getString(
                    R.string.exclusion_request_subject,
                    userDataRequest.applicationName
                )
            val description = context.getString(
                R.string.exclusion_request_description, userDataRequest.email,
                userId, accountId, installId, facebookId, msisdn
            )

            val tags = context.resources.getStringArray(R.array.privacy_exclusion_request_tags)
                .asList()
                .toMutableList()
            tags.add(userDataRequest.applicationName.removeSpaces())

            createRequest(
                subject = subject,
                description = description,
                tags = tags,
                emitter = emitter
            )
        }
    }

    private fun createRequest(
        subject: String,
        description: String,
        tags: List<String>,
        emitter: CompletableEmitter
    ) {
        val requestProvider: RequestProvider? = Support.INSTANCE.provider()?.requestProvider()
        val createRequest = CreateRequest().apply {
            this.subject = subject
            this.description = description
            this.tags = tags
        }

        // The elvis branch fires only when requestProvider is null. With a provider, the safe call
        // yields Unit, and the outcome arrives later through the callback.
        requestProvider?.createRequest(createRequest, object :
            ZendeskCallback<Request>() {
            override fun onSuccess(result: Request) {
                emitter.onComplete()
            }

            override fun onError(error: ErrorResponse?) {
                // A null error or a null reason falls back to the generic message.
                emitter.onError(
                    Exception(
                        error?.reason ?: "Error creating request"
                    )
                )
            }
        }) ?: emitter.onError(Exception("Failed to initialize Zendesk SDK"))
    }

    private fun setUserIdentity(userDataRequest: UserDataRequest) {
        val identity = AnonymousIdentity.Builder()
            .withEmailIdentifier(userDataRequest.email)
            .build()

        Zendesk.INSTANCE.setIdentity(identity)
    }

    private fun tryToFetchAccountId(): String {
        return try {
            val accountPlatform: AccountProfile? = authModule.fetchAccountProfile().blockingGet()
            // A null profile, account info or UUID yields the empty string rather than a
            // placeholder. Only thrown errors reach the catch.
            accountPlatform?.accountInfo?.accountUUID?.toString() ?: ""
        } catch (ex: Exception) {
            // The placeholder shows whether the lookup failed for a logged-in user or the user was
            // not logged in. isUserLogged blocks again and is not itself guarded.
            if (isUserLogged()) {
                context.getString(R.string.privacy_error_fetching_account_id_value)
            } else {
                context.getString(R.string.privacy_user_not_logged_account_id_value)
            }
        }
    }

    private fun fetchFacebookId(): String {
        return try {
            // A missing facebookId is raised as an exception, so the catch below substitutes text
            // naming the platform the user did log in with.
            authModule.fetchLoggedUserAuthCredentialInfo().blockingGet()?.facebookId ?: throw NullPointerException(
                "facebookId is null - maybe user is not logged with facebook"
            )
        } catch (ex: Exception) {
            if (isUserLogged()) {
                context.getString(
                    R.string.privacy_error_fetching_facebook_id_value,
                    fetchAuthPlatformName()
                )
            } else {
                context.getString(R.string.privacy_error_user_not_logged_facebook_value)
            }
        }
    }

    private fun tryToFetchMsisdn(): String {
        return try {
            // Credential info is fetched again, separately from fetchFacebookId. A null msisdn is
            // handled like a failure, as above.
            authModule.fetchLoggedUserAuthCredentialInfo().blockingGet()?.msisdn?.toString() ?: throw NullPointerException(
                "msisdn is null - maybe user is not logged with msisdn"
            )
        } catch (ex: Exception) {
            if (isUserLogged()) {
                context.getString(
                    R.string.privacy_error_fetching_msisdn_value,
                    fetchAuthPlatformName()
                )
            } else {
                context.getString(R.string.privacy_error_user_not_logged_msisdn_value)
            }
        }

    }

    private fun fetchAuthPlatformName(): String {
        return authModule.fetchLoggedUserAuthPlatform().blockingGet().name
    }

    private fun isUserLogged(): Boolean {
        return authModule.isUserLogged().blockingGet()
    }

    /** The subscribe bodies of the two requests, reached through UserDataCompletable. */
    companion object {
        @JvmStatic
        fun requestUserData(module: PersonalDataModuleImpl, userDataRequest: UserDataRequest, emitter: CompletableEmitter) {
            module.requestDownload(userDataRequest, emitter)
        }

        @JvmStatic
        fun requestUserDataDeletion(module: PersonalDataModuleImpl, userDataRequest: UserDataRequest, emitter: CompletableEmitter) {
            module.requestExclusion(userDataRequest, emitter)
        }
    }
}
