package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResultStatus;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResponse;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResultStatus;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.Set;

/**
 * Manages account related operations (account profile, account context and subscription linking). This class stores
 * account profile information locally and performs requests to Kiwi servers regarding the account.
 */
public class AccountManager2 {

	/**
	 * Single shared instance, built lazily by getInstance. The Context given on the first call is
	 * the one every later call uses.
	 */
	private static AccountManager2 instance;
	private final Context context;

	private final LocalAccountStore localStore;
	private final ProfileStorage userSession;
	private final SettingsStore apiUrlProvider;

	/**
	 * Maps the server's link status to the public SDK status. Null, and any value without its own
	 * case, becomes SERVER_ERROR_UNEXPECTED_RESPONSE, so this never returns null.
	 */
	public static LinkSubscriptionWithAccountResultStatus toLinkResultStatus(SubscriptionLinkResult status) {
		if (status == null) return LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;

		switch (status) {
			case SUCCESS:
				return LinkSubscriptionWithAccountResultStatus.SUCCESS;
			case SUCCESS_SUBSCRIPTION_ALREADY_LINKED:
				return LinkSubscriptionWithAccountResultStatus.SUCCESS_SUBSCRIPTION_ALREADY_LINKED;
			case ERROR_INVALID_TOKEN:
				return LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_INVALID_TOKEN;
			case ERROR_SUBSCRIPTION_NOT_FOUND:
				return LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_SUBSCRIPTION_NOT_FOUND;
			case ERROR_USER_NOT_AUTHORIZED_TO_SUBSCRIPTION:
				return LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_USER_NOT_AUTHORIZED_TO_SUBSCRIPTION;
			case ERROR_SUBSCRIPTION_LINKED_TO_OTHER_ACCOUNT:
				return LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_SUBSCRIPTION_LINKED_TO_OTHER_ACCOUNT;
			case ERROR_LINK_BLOCKED_BY_LIMIT:
				return LinkSubscriptionWithAccountResultStatus.ERROR_LINK_BLOCKED_BY_LIMIT;
			case ERROR_FAILED_TO_LINK:
				return LinkSubscriptionWithAccountResultStatus.FAILED_TO_LINK_SUBSCRIPTION;
			default:
				return LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
		}
	}

	/**
	 * @param context
	 *            A reference to the Android Context.
	 * @return the shared instance
	 */
	public static synchronized AccountManager2 getInstance(final Context context) {
		// Synchronized on the class, so concurrent first calls build a single instance. Later
		// calls ignore their context argument.
		if (instance == null) {
			instance = new AccountManager2(context);
		}

		return instance;
	}

	private AccountManager2(final Context context) {

		// Instances created and not kept
		new JsonBodyMarshaller<Object>();
		new JsonBodyUnmarshaller<AccountOperationResult>(AccountOperationResult.class);

		this.context = context;

		// All three stores come from the same context, the one passed on the first getInstance
		// call.
		this.localStore = LocalAccountStore.getInstance(context);

		this.userSession = ProfileStorage.getInstance(context);

		this.apiUrlProvider = SettingsStore.getInstance(context);
	}

	/**
	 * Retrieves the current local copy of the account profile stored on the SDK.
	 *
	 * @return the locally stored profile
	 */
	public AccountProfile getLocalAccountProfile() {
		KLog.i(this, "KIWI_SDK", "Received request to retrieve local account profile");
		return localStore.getAccountProfile();
	}

	/**
	 * Kept as fields, so every linkSubscription call on the shared instance reuses the same
	 * marshaller and unmarshaller.
	 */
	private RequestBodyMarshaller<SubscriptionRequest> linkSubscriptionRequestMarshaller = new JsonBodyMarshaller<SubscriptionRequest>();
	private ResponseBodyUnmarshaller<LinkSubscriptionWithAccountOperationResult> linkSubscriptionResponseUnmarshaller = new JsonBodyUnmarshaller<LinkSubscriptionWithAccountOperationResult>(
			LinkSubscriptionWithAccountOperationResult.class);

	/**
	 * Link a subscription with the user account.
	 *
	 * @param subscriptionId
	 *            the id of the subscription to be associated with the account
	 * @return a response containing the link result status and the authentication integration status
	 */
	public LinkSubscriptionWithAccountResponse linkSubscription(Long subscriptionId) {
		// Never throws for request problems. Each outcome is turned into a
		// LinkSubscriptionWithAccountResponse, and every error path reports
		// AuthenticationIntegrationStatus.NONE.
		KLog.i(this, "KIWI_SDK", "Will link subscription " + subscriptionId + " with current account");

		// A null id returns ERROR_INVALID_PARAMETERS before any request is built.
		if (subscriptionId != null) {
			// This call is outside the try, so anything it throws reaches the caller. If it
			// returns null, the dereference below throws inside the try and the result is
			// UNKNOWN_ERROR.
			UserInfo userInfo = userSession.getUserInfo();
			try {
				SubscriptionRequest linkSubscriptionRequest = new SubscriptionRequest().withSubscriptionId(subscriptionId)
						.withAppInstallId(userInfo.getAppInstallId()).withUserId(userInfo.getUserId());

				// Any exception while building, sending or parsing falls into the catch below and
				// is reported as UNKNOWN_ERROR.
				Response response = RequestFactory.createRequest(context, "linkSubscriptionWithAccount",
						new BasicUrlBuilder(apiUrlProvider.getUrl(ApiEndpoint.LINK_SUBSCRIPTION_WITH_ACCOUNT)).build())
						.withBody(linkSubscriptionRequest, linkSubscriptionRequestMarshaller, CompressPolicy.GZIP_IF_BETTER)
						.doPost(new BasicRequestHandler());

				// Any response that isSuccessful rejects is reported as
				// SERVER_ERROR_CONNECTION_FAILURE, even though the server answered. The code only
				// goes to the log.
				if (response.isSuccessful()) {
					KLog.d(this, "KIWI_SDK", "Completed request to update link subscription with account successfully. Response: "
							+ response);
					LinkSubscriptionWithAccountOperationResult result = response.body().asCustom(
							linkSubscriptionResponseUnmarshaller);
					// A body that unmarshals to null gives SERVER_ERROR_PARSING_RESPONSE. A parsed
					// result with a null status goes through toLinkResultStatus and becomes
					// SERVER_ERROR_UNEXPECTED_RESPONSE.
					if (result != null) {
						KLog.i(this, "KIWI_SDK",
								"Finished linking subscription with account. Result: "
										+ result.getLinkSubscriptionWithAccountOperationStatus());
						// The integration status is passed on exactly as the server sent it. Only
						// the error branches substitute NONE.
						return new LinkSubscriptionWithAccountResponse(
								toLinkResultStatus(result.getLinkSubscriptionWithAccountOperationStatus()),
								result.getAuthenticationIntegrationStatus());
					} else {
						KLog.e(this, "KIWI_SDK",
								"Could not parse response sent from link subscription with account. Response: " + result);
						return new LinkSubscriptionWithAccountResponse(
								LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_PARSING_RESPONSE,
								AuthenticationIntegrationStatus.NONE);
					}

				} else {
					KLog.e(
							this,
							"KIWI_SDK",
							"Error when trying to connect with kiwi server for performing link subscription with account request. ErrorCode: "
									+ response.code());
					return new LinkSubscriptionWithAccountResponse(
							LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_CONNECTION_FAILURE,
							AuthenticationIntegrationStatus.NONE);
				}
			} catch (Exception e) {
				KLog.e(this, "KIWI_SDK", "Unknown error when performing request to link subscription with account.", e);
				return new LinkSubscriptionWithAccountResponse(LinkSubscriptionWithAccountResultStatus.UNKNOWN_ERROR,
						AuthenticationIntegrationStatus.NONE);
			}
		} else {
			KLog.e(this, "KIWI_SDK", "Missing subscriptionId, cant link subscription");
			return new LinkSubscriptionWithAccountResponse(LinkSubscriptionWithAccountResultStatus.ERROR_INVALID_PARAMETERS,
					AuthenticationIntegrationStatus.NONE);
		}
	}

	private RequestBodyMarshaller<UpdateAccountContextRequest> updateContextRequestMarshaller = new JsonBodyMarshaller<UpdateAccountContextRequest>();
	private ResponseBodyUnmarshaller<UpdateAccountContextResult> updateContextResponseUnmarshaller = new JsonBodyUnmarshaller<UpdateAccountContextResult>(
			UpdateAccountContextResult.class);

	/**
	 * Update the user account context. On success the local account context is updated as well.
	 *
	 * @param accountContext
	 *            the map representing user account context to be persisted to the server.
	 * @return an {@link UpdateAccountContextResponse} informing if the operation was successful.
	 */
	public UpdateAccountContextResponse updateAccountContext(Map<String, Map<String, String>> accountContext) {

		KLog.i(this, "KIWI_SDK", "Received request to update account context");

		// Only null is rejected, with ERROR_INVALID_PARAMETERS. An empty map is sent to the server
		// as is.
		if (accountContext != null) {
			UserInfo userInfo = userSession.getUserInfo();
			try {
				UpdateAccountContextRequest request = new UpdateAccountContextRequest().withAppInstallId(userInfo.getAppInstallId())
						.withUserId(userInfo.getUserId()).withCredentials(accountContext);

				Response response = RequestFactory.createRequest(context, "updateAccountContext",
						new BasicUrlBuilder(apiUrlProvider.getUrl(ApiEndpoint.UPDATE_ACCOUNT_CONTEXT)).build()).withBody(request,
						updateContextRequestMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());

				if (response.isSuccessful()) {
					KLog.d(this, "KIWI_SDK", "Completed request to update account context successfully. Response: " + response);
					UpdateAccountContextResult accountUpdateResponse = response.body().asCustom(updateContextResponseUnmarshaller);
					if (accountUpdateResponse != null) {
						KLog.i(this, "KIWI_SDK",
								"Finished updating account context. Result: "
										+ accountUpdateResponse.getUpdateAccountContextOperationStatus());

						UpdateAccountContextResultStatus resultStatus;
						// Only SUCCESS and ERROR_INVALID_TOKEN have their own public status. A
						// null status, or any other server status, becomes
						// SERVER_ERROR_UNEXPECTED_RESPONSE.
						if (accountUpdateResponse.getUpdateAccountContextOperationStatus() != null) {
							switch (accountUpdateResponse.getUpdateAccountContextOperationStatus()) {
								case SUCCESS:
									resultStatus = UpdateAccountContextResultStatus.SUCCESS;
									break;
								case ERROR_INVALID_TOKEN:
									resultStatus = UpdateAccountContextResultStatus.SERVER_ERROR_INVALID_TOKEN;
									break;
								default:
									resultStatus = UpdateAccountContextResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
							}
						} else {
							resultStatus = UpdateAccountContextResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
						}

						// The local context is written only after the server confirms SUCCESS. A
						// rejected, failed or unparseable update leaves the cached context as it
						// was.
						if (resultStatus == UpdateAccountContextResultStatus.SUCCESS) {
							KLog.i(this, "KIWI_SDK", "Updating local account context");
							localStore.setAccountContext(accountContext);
						}

						return new UpdateAccountContextResponse(resultStatus, accountUpdateResponse.getAuthenticationIntegrationStatus());
					} else {
						KLog.e(
								this,
								"KIWI_SDK",
								"Could not parse response sent from update account context. ResponseCode: "
										+ response.code());
						return new UpdateAccountContextResponse(
								UpdateAccountContextResultStatus.SERVER_ERROR_PARSING_RESPONSE,
								AuthenticationIntegrationStatus.NONE);
					}

				} else {
					KLog.e(
							this,
							"KIWI_SDK",
							"Error when trying to connect with kiwi server for performing update account context request. ErrorCode: "
									+ response.code());
					return new UpdateAccountContextResponse(
							UpdateAccountContextResultStatus.SERVER_ERROR_CONNECTION_FAILURE,
							AuthenticationIntegrationStatus.NONE);
				}

			} catch (Exception e) {
				KLog.e(this, "KIWI_SDK", "Unknown error when performing request to update account context.", e);
				return new UpdateAccountContextResponse(UpdateAccountContextResultStatus.UNKNOWN_ERROR,
						AuthenticationIntegrationStatus.NONE);
			}
		} else {
			KLog.e(this, "KIWI_SDK", "Missing context. Cant update account context");
			return new UpdateAccountContextResponse(UpdateAccountContextResultStatus.ERROR_INVALID_PARAMETERS,
					AuthenticationIntegrationStatus.NONE);
		}
	}

	/**
	 * Save/update in the local cache the account info instance received.
	 *
	 * @param accountInfo
	 *            instance property with the account info information
	 */
	public void saveAccountInfo(AccountInfo accountInfo) {
		// Null is ignored, and the stored account info stays unchanged.
		if (accountInfo != null) {
			localStore.setAccountInfo(accountInfo);
		}
	}

	/**
	 * Save/update in the local cache the account profile instance received.
	 *
	 * @param accountProfile
	 *            instance property with the account profile information
	 */
	public void saveAccountProfile(AccountProfile accountProfile) {

		// A profile without a context takes the one stored locally, so saving it does not erase
		// the cached context. This changes the caller's object.
		if (accountProfile != null) {
			// keep the locally stored account context when the profile has none
			if (accountProfile.getContext() == null) {
				// Read before the profile is written below, so the old stored context is the one
				// carried over.
				accountProfile.setContext(getAccountContext());
			}

		} else {
			//if no param was send, persist the current value of the account profile
			accountProfile = getLocalAccountProfile();
		}

		KLog.d(this, "KIWI_SDK", "Updating account profile={0}", accountProfile);
		// When the argument was null, this writes the current local profile back unchanged.
		localStore.setAccountProfile(accountProfile);
	}

	/**
	 * Save in the local cache the account context received. If the account info has an account context update time, the
	 * local account info takes that time as well.
	 *
	 * @param accountContext
	 *            the account context map
	 * @param accountInfo
	 *            the account info (may be <code>null</code>)
	 */
	public void saveAccountContext(Map<String, Map<String, String>> accountContext, AccountInfo accountInfo) {
		// The context is stored unconditionally, including null. This happens even when no
		// timestamp follows.
		localStore.setAccountContext(accountContext);

		// Copying the timestamp expects the local profile and its account info to already exist.
		if (accountInfo != null && accountInfo.getAccountContextLastUpdatedAt() != null) {
			// Read-modify-write: only the context update time changes, and all other stored
			// account info fields are kept.
			AccountInfo localAccountInfo = localStore.getAccountProfile().getAccountInfo();
			localAccountInfo.setAccountContextLastUpdatedAt(accountInfo.getAccountContextLastUpdatedAt());
			localStore.setAccountInfo(localAccountInfo);
		}
	}

	/**
	 * Save/update in the local cache the account subscription instances received.
	 *
	 * @param subscriptions
	 *            a set of subscriptions information
	 */
	public void saveSubscriptions(Set<Subscription> subscriptions) {
		// The set goes straight to the store, null or empty included.
		localStore.setSubscriptions(subscriptions);
	}

	/**
	 * Save/update in the local cache the account credential instances received.
	 *
	 * @param credentialsInfo
	 *            a collection of account credential instances
	 */
	public void saveCredentialsInfo(Set<AccountCredentialInfo> credentialsInfo) {
		localStore.setCredentialsInfo(credentialsInfo);
	}

	/**
	 * Gets the current account context stored locally
	 * 
	 * @return The current account context stored locally or <b>null</b> if the local account profile is cleared
	 */
	public Map<String, Map<String, String>> getAccountContext() {
		KLog.i(this, "KIWI_SDK", "Received request to retrieve local account context");

		AccountProfile accountProfile = localStore.getAccountProfile();
		// Null when no local profile is stored.
		return accountProfile != null ? accountProfile.getContext() : null;
	}

	/**
	 * Gets the current account subscriptions stored locally
	 *
	 * @return The current account subscriptions stored locally or <b>null</b> if the local account profile is cleared
	 */
	public Set<Subscription> getSubscriptions() {
		KLog.i(this, "KIWI_SDK", "Received request to retrieve local account subscriptions");

		AccountProfile accountProfile = localStore.getAccountProfile();
		return accountProfile != null ? accountProfile.getSubscriptions() : null;
	}

	/**
	 * Gets the current account credentials info stored locally. Will return <b>null</b> if there is no current local account
	 * profile.
	 *
	 * @return The current account credentials info stored locally
	 */
	public Set<AccountCredentialInfo> getCredentialsInfo() {
		KLog.i(this, "KIWI_SDK", "Received request to retrieve local account credentials info");

		AccountProfile accountProfile = localStore.getAccountProfile();
		return accountProfile != null ? accountProfile.getCredentialsInfo() : null;
	}

	/**
	 * Gets the local cached <b>accountContextLastUpdated</b> time.
	 *
	 * @return the last local cached account context update date
	 */
	public Long getAccountContextLastUpdatedAt() {
		// Returns null when there is no local profile or it has no account info. Otherwise returns
		// that info's context update time, which may itself be null.
		AccountProfile localInfo = localStore.getAccountProfile();
		AccountInfo currentInfo = localInfo != null ? localInfo.getAccountInfo() : null;
		return currentInfo != null ? currentInfo.getAccountContextLastUpdatedAt()
				: null;
	}

	/**
	 * Gets the authentication platform signed in, as stored in the local account profile.
	 *
	 * @return A {@link com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform} indicating the platform signed in, or
	 * <b>null</b> if there is no local account profile.
	 */
	public AuthenticationPlatform getPlatformSignedIn() {
		KLog.i(this, "KIWI_SDK", "Received request to retrieve platform signed in");

		AccountProfile accountProfile = localStore.getAccountProfile();

		return accountProfile != null ? accountProfile.getPlatformSignedIn() : null;
	}
}
