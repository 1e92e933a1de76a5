/*
 * Fetches the user's profile, or a single part of it, from the server and keeps the results in
 * ProfileStorage and AccountManager2. Every fetch passes through requestProfile, which checks
 * connectivity, builds a GET URL whose q parameter names the requested part and whose optional
 * last-updated timestamps come from the stores, and parses the JSON body. The listener-based
 * methods turn connection and fetch failures into onError calls instead of throwing. The account
 * methods share fetchAccountOperation, which reports errors itself and returns null so its callers
 * skip onSuccess. The settings and scenario fetchers fall back to stored data when the response
 * leaves that part out.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener;
import com.drabeza.kiwi.sdk.api.model.FetchPrivateSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchScenarioListener;
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfileType;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountContextListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountCredentialsInfoListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountOperationListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountStatus;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.profile.FullProfileResponse;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.profile.model.FetchProfileFailedException;
import com.drabeza.kiwi.sdk.profile.model.InvalidProfileResponseException;
import com.drabeza.kiwi.sdk.user.model.UserInfoTO;
import com.drabeza.kiwi.sdk.user.model.UserProfileTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Methods for fetching basic/full profile from the Kiwi Server. Singleton.
 */
public class ProfileFetcher {

    /**
     * Holds the one shared instance, created lazily by getInstance and reused for every later
     * call.
     */
    public static ProfileFetcher instance;
    /**
     * The Android Context from the first getInstance call; it is handed to the request factory and
     * attached to returned settings objects.
     */
    private final Context context;
    private final SettingsStore endpoints;
    private final SystemInformation systemInfo;
    private final AppInfo installIds;
    private final ProfileStorage profileStore;
    private final AccountManager2 accountStore;

    // Responsible to convert the received json into the java object for a full profile response
    private final ResponseBodyUnmarshaller<FullProfileResponse2> responseUnmarshaller =
            new JsonBodyUnmarshaller<FullProfileResponse2>(FullProfileResponse2.class);

    /**
     * Each collaborator is resolved once from the same Context, so every fetch reads and writes
     * the same stores.
     */
    private ProfileFetcher(Context context) {
        this.context = context;
        this.endpoints = SettingsStore.getInstance(context);
        this.systemInfo = new SystemInformation(context);
        this.installIds = AppInfo.getInstance(context);
        this.profileStore = ProfileStorage.getInstance(context);
        this.accountStore = AccountManager2.getInstance(context);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the Context of the first
     * call is kept, and the argument of any later call is ignored.
     */
    public static synchronized ProfileFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileFetcher(context);
        }
        return instance;
    }

    /**
     * Requests a full profile, with a given filter, from the Kiwi server.
     */
    private FullProfileResponse2 requestProfile(MsisdnCredentials credentials)
            throws FetchProfileFailedException, NoConnectionException {

        KLog.d(this, "KIWI_SDK", "About to fetch full profile for filter {0}", credentials.getFilter());

        // Callers read an NoConnectionException from this method as "no network", so the connectivity
        // check runs before any URL is built or request is sent.
        systemInfo.assertConnectivity();

        // Initializing the URL
        String profileUrl = endpoints.getUrl(ApiEndpoint.FETCH_FULL_PROFILE);
        BasicUrlBuilder urlBuilder = new BasicUrlBuilder(profileUrl);
        // The filter's enum name lower-cased with Locale.ROOT, so the device locale cannot change
        // the letters: ACCOUNT_CONTEXT becomes "account_context".
        urlBuilder.addQueryParameter("q", credentials.getFilter().name().toLowerCase(Locale.ROOT));
        urlBuilder.addQueryParameter("app_install_id", installIds.getAppInstallId());
        // Whole seconds, truncated by integer division: 1234567 ms gives "1234".
        urlBuilder.addQueryParameter("requester_local_time", System.currentTimeMillis() / 1000 + "");

        // Adding the "last_updated timestamps" to the url
        if (credentials.getScenarioLastUpdatedAt() != null) {
            // Each timestamp is added only when the caller set it; fetchFullProfile sets all four,
            // while the single-part fetchers set only the one for their own part, so the others
            // are left out of the URL.
            urlBuilder.addQueryParameter("scenario_last_updated_at", String.valueOf(credentials.getScenarioLastUpdatedAt()));
        }

        if (credentials.getPrivateSettingsLastUpdatedAt() != null) {
            urlBuilder.addQueryParameter("private_settings_last_updated_at", String.valueOf(credentials.getPrivateSettingsLastUpdatedAt()));
        }

        if (credentials.getSharedSettingsLastUpdatedAt() != null) {
            urlBuilder.addQueryParameter("shared_settings_last_updated_at", String.valueOf(credentials.getSharedSettingsLastUpdatedAt()));
        }

        if (credentials.getAccountContextLastUpdatedAt() != null) {
            urlBuilder.addQueryParameter("account_context_last_updated_at", String.valueOf(credentials.getAccountContextLastUpdatedAt()));
        }

        // Sent on every request, whatever the filter.
        urlBuilder.addQueryParameter("filter_all_subscription_status", "true");

        // The request name "fetch-full-profile" is used for every filter, not only ALL.
        Response response = RequestFactory.createRequest(context, "fetch-full-profile",
                urlBuilder.build()).doGet(new BasicRequestHandler());

        // Checking whether the call returned error
        if (!response.isSuccessful()) {
            KLog.e(this, "KIWI_SDK", "Request was unsuccessful. Error code = {0}", response.code());
            // Any response that reports itself as unsuccessful ends here, with its status code in
            // both the log and the exception message.
            throw new FetchProfileFailedException("Error connecting with server for fetching full profile. " +
                    "Error code = " + response.code());
        }

        // Parses the body with the instance's shared unmarshaller; a null result means the JSON
        // could not be mapped to a profile response.
        FullProfileResponse2 response2 = response.body().asCustom(responseUnmarshaller);

        if (response2 == null) {
            KLog.e(this, "KIWI_SDK", "Error parsing profile response. Response was successful, but " +
                    "the returned object could not be parsed to a full profile response");
            throw new InvalidProfileResponseException("Profile response could not be successfully parsed");
        }

        KLog.d(this, "KIWI_SDK", "Successfully fetched profile with filter {0}, response={1}", credentials.getFilter(), response2);
        return response2;
    }

    /**
     * Requests a profile with the given filter and returns its account part.
     */
    public FetchAccountProfileResponse fetchProfile(MsisdnCredentials credentials)
            throws NoConnectionException, FetchProfileFailedException {
        // Returns only the account part, which can be null when the response carries none; nothing
        // is stored by this method.
        return requestProfile(credentials).getAccountProfile();
    }

    /**
     * Requests to the Kiwi server a profile containing all the information possible.
     *
     * @return the fetched user profile
     */
    public FullProfileResponse fetchFullProfile() throws NoConnectionException, FetchProfileFailedException {

        KLog.d(this, "KIWI_SDK", "About to fetch full profile");
        // ALL requests every part, and the four stored last-updated values set below travel with
        // it as query parameters.
        MsisdnCredentials credentials = new MsisdnCredentials(ProfileFilter.ALL);

        // Using the last_updated timestamps
        credentials.setScenarioLastUpdatedAt(profileStore.getScenarioLastUpdatedAt());
        credentials.setPrivateSettingsLastUpdatedAt(profileStore.getPrivateSettingsLastUpdatedAt());
        credentials.setSharedSettingsLastUpdatedAt(profileStore.getSharedSettingsLastUpdatedAt());
        credentials.setAccountContextLastUpdatedAt(accountStore.getAccountContextLastUpdatedAt());

        FullProfileResponse2 profileResponse = requestProfile(credentials);
        // The user part is saved unconditionally, while the account part below is saved only when
        // present.
        profileStore.saveUserProfile(profileResponse.getUserProfile());

        KLog.i(this, "KIWI_SDK", "Fetched full profile successfully. Response is {0}", profileResponse);

        if (profileResponse.getAccountProfile() != null) {
            accountStore.saveAccountProfile(profileResponse.getAccountProfile().getAccountProfile());
        }

        // The result is read back from both stores after saving, not built from the raw response.
        return new FullProfileResponse(profileStore.getLocalUserProfile(), accountStore.getLocalAccountProfile());
    }

    /**
     * Fetches only the user info, saves it, and hands the stored copy to the listener; fetch and
     * connection failures become onError, and a null callback is skipped in every branch.
     */
    public void fetchUserInfo(FetchInformationListener callback) {
        try {
            KLog.d(this, "KIWI_SDK", "About to fetch userInfo");

            MsisdnCredentials credentials = new MsisdnCredentials(ProfileFilter.USER_INFO);
            FullProfileResponse2 profileResponse = requestProfile(credentials);

            // A response lacking the user profile or its user info is rejected here, so nothing is
            // saved in that case.
            if (profileResponse.getUserProfile() == null || profileResponse.getUserProfile().getUserInfo() == null) {
                throw new InvalidProfileResponseException("Asked for UserInfo, but it did not came inside the response");
            }

            // Processing response
            UserInfoTO userInfoTO = profileResponse.getUserProfile().getUserInfo();
            profileStore.saveUserInfo(userInfoTO);

            // Using the one on database
            UserInfo userInfo = profileStore.getUserInfo();

            if (callback != null) {
                KLog.d(this, "KIWI_SDK", "fetchUserInfo executing listener for success with {0}", userInfo);
                callback.onSuccess(userInfo);
            }

        } catch (FetchProfileFailedException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get UserInfo! message={0}", ex.getMessage());

            if (callback != null) {
                callback.onError();
            }

        } catch (NoConnectionException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get UserInfo! No Internet connection");

            if (callback != null) {
                callback.onError();
            }
        }

    }

    /**
     * Fetches the user's subscriptions, saves them and passes the same set to the listener;
     * failures are logged and reported through onError when a callback is given.
     */
    public void fetchSubscriptions(FetchSubscriptionsListener callback) {

        try {

            MsisdnCredentials credentials = new MsisdnCredentials(ProfileFilter.USER_SUBSCRIPTIONS);
            FullProfileResponse2 profileResponse = requestProfile(credentials);

            if (profileResponse.getUserProfile() == null) {
                throw new InvalidProfileResponseException("Asked for Subscriptions, but it did not came inside the response");
            }

            Set<Subscription> subscriptions = profileResponse.getUserProfile().getSubscriptions();

            // A missing set becomes an empty one, so the store and the listener both receive an
            // empty set instead of null.
            if (subscriptions == null) {
                subscriptions = new HashSet<Subscription>();
            }

            profileStore.saveSubscriptions(subscriptions);

            if (callback != null) {
                callback.onSuccess(subscriptions);
            }

        } catch (FetchProfileFailedException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get subscriptions! message={0}", ex.getMessage());
            if (callback != null) {
                callback.onError();
            }

        } catch (NoConnectionException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get userSubscriptions! No Internet connection");
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Runs an account fetch and returns the account profile on success, after saving its account
     * info. Every failure calls listener.onError with a FetchAccountStatus and returns null, so
     * callers call onSuccess only on a non-null result. Unlike the other fetchers, it also catches
     * any other Exception.
     */
    private AccountProfile fetchAccountOperation(FetchAccountOperationListener listener,
                                                 AccountProfileType accountProfileType) {
        AccountProfile result = null;
        try {
            FetchAccountProfileResponse response =
                    this.requestAccountProfile(accountProfileType);

            // Null when the parsed response carries no account part; that case is reported as a
            // parsing error.
            if (response != null) {
                // SUCCESS with a null account profile does not pass this test; it falls to the
                // last branch and is reported as SERVER_ERROR_UNEXPECTED_RESPONSE.
                if (response.getOperationStatus() == StatusCode.SUCCESS &&
                        response.getAccountProfile() != null) {
                    accountStore.saveAccountInfo(response.getAccountProfile().getAccountInfo());
                    result = response.getAccountProfile();
                } else if (response.getOperationStatus() == StatusCode.ERROR_INVALID_TOKEN){
                    KLog.e(this, "KIWI_SDK", "Invalid authentication token. Cannot fetch account operation");

                    // The response's own authentication integration status is forwarded here; the
                    // branches that have no response use NONE.
                    listener.onError(new FetchAccountResponse(
                            FetchAccountStatus.SERVER_ERROR_INVALID_TOKEN, response.getAuthenticationIntegrationStatus()));
                } else {
                    KLog.e(this, "KIWI_SDK", "Unexpected response sent after account operation request");

                    listener.onError(new FetchAccountResponse(
                            FetchAccountStatus.SERVER_ERROR_UNEXPECTED_RESPONSE, response.getAuthenticationIntegrationStatus()));
                }
            } else {
                KLog.e(this, "KIWI_SDK", "Error while trying to parse response of an account operation request");

                listener.onError(new FetchAccountResponse(FetchAccountStatus.SERVER_ERROR_PARSING_RESPONSE,
                        AuthenticationIntegrationStatus.NONE));
            }
        } catch (FetchProfileFailedException e) {
            KLog.e(this, "KIWI_SDK", "Error while trying to connect with Kiwi server to fetch account operation");

            listener.onError(new FetchAccountResponse(FetchAccountStatus.SERVER_ERROR_CONNECTION_FAILURE,
                    AuthenticationIntegrationStatus.NONE));
        } catch (NoConnectionException e) {
            KLog.e(this, "KIWI_SDK", "No internet connection. Can't fetch account profile.");

            listener.onError(new FetchAccountResponse(FetchAccountStatus.ERROR_NETWORK_UNAVAILABLE,
                    AuthenticationIntegrationStatus.NONE));
        } catch (Exception e) {
            // Any other exception, such as a runtime error from a store, is reported as
            // UNKNOWN_ERROR instead of propagating to the caller.
            KLog.e(this, "KIWI_SDK", "Unknown error happened while trying to fetch account operation", e);

            listener.onError(new FetchAccountResponse(FetchAccountStatus.UNKNOWN_ERROR,
                    AuthenticationIntegrationStatus.NONE));
        }

        return result;
    }

    /**
     * Maps the type to a filter: CONTEXT to ACCOUNT_CONTEXT, SUBSCRIPTIONS to
     * ACCOUNT_SUBSCRIPTIONS, and null or any other type, ALL included, to ACCOUNT_ALL.
     */
    private FetchAccountProfileResponse requestAccountProfile(AccountProfileType accountProfileType)
            throws NoConnectionException, FetchProfileFailedException {
        ProfileFilter profileFilter = ProfileFilter.ACCOUNT_ALL;

        if (accountProfileType != null) {
            switch (accountProfileType) {
                case CONTEXT:
                    profileFilter = ProfileFilter.ACCOUNT_CONTEXT;
                    break;
                case SUBSCRIPTIONS:
                    profileFilter = ProfileFilter.ACCOUNT_SUBSCRIPTIONS;
                    break;
                default:
                    break;
            }
        }

        MsisdnCredentials credentials = new MsisdnCredentials(profileFilter);
        // Only the account-context timestamp is sent here, whichever account filter was chosen.
        credentials.setAccountContextLastUpdatedAt(accountStore.getAccountContextLastUpdatedAt());

        FullProfileResponse2 fullProfileResponse = this.requestProfile(credentials);

        return fullProfileResponse.getAccountProfile();
    }

    /**
     * On failure fetchAccountOperation has already called onError and returned null, so no
     * onSuccess follows.
     */
    public void fetchAccountContext(FetchAccountContextListener listener) {
        KLog.i(this, "KIWI_SDK", "Received request to fetch account context");

        AccountProfile response = this.fetchAccountOperation(listener, AccountProfileType.CONTEXT);

        if (response != null) {
            // If the response carries an account context, it is stored and returned.
            if (response.getContext() != null) {
                accountStore.saveAccountContext(response.getContext(), response.getAccountInfo());
                listener.onSuccess(response.getContext());
            }
            // Otherwise the last stored account context is used.
            else {
                listener.onSuccess(accountStore.getAccountContext());
            }
        }
    }

    /**
     * Uses the ALL account type, so the whole account profile is requested even though only its
     * credentials info is used.
     */
    public void fetchAccountCredentialsInfo(FetchAccountCredentialsInfoListener listener) {
        KLog.i(this, "KIWI_SDK", "Received request to fetch account credentials info");
        AccountProfile response = this.fetchAccountOperation(listener, AccountProfileType.ALL);

        if (response != null) {
            Set<AccountCredentialInfo> credentialsInfo = response.getCredentialsInfo();

            if (credentialsInfo == null) {
                // A missing set becomes an empty one, so the store and the listener never see
                // null.
                credentialsInfo = new HashSet<AccountCredentialInfo>();
            }

            accountStore.saveCredentialsInfo(credentialsInfo);
            listener.onSuccess(credentialsInfo);
        }
    }

    /**
     * Saves the whole account profile, then answers with the copy read back from the store rather
     * than the response object.
     */
    public void fetchAccountProfile(FetchAccountProfileListener listener) {
        KLog.i(this, "KIWI_SDK", "Received request to fetch account profile");
        AccountProfile response = this.fetchAccountOperation(listener, AccountProfileType.ALL);

        if (response != null) {
            accountStore.saveAccountProfile(response);
            listener.onSuccess(accountStore.getLocalAccountProfile());
        }
    }

    /**
     * Requests only the account subscriptions; on failure the listener has already received
     * onError and nothing is saved.
     */
    public void fetchAccountSubscriptions(FetchAccountSubscriptionsListener listener) {
        KLog.i(this, "KIWI_SDK", "Received request to fetch account subscriptions");
        AccountProfile response = this.fetchAccountOperation(listener, AccountProfileType.SUBSCRIPTIONS);

        if (response != null) {
            Set<Subscription> subscriptions = response.getSubscriptions();

            if (subscriptions == null) {
                // A missing set becomes an empty one before it is saved and passed on.
                subscriptions = new HashSet<Subscription>();
            }

            accountStore.saveSubscriptions(subscriptions);
            listener.onSuccess(subscriptions);
        }
    }

    /**
     * The String parameter is a settings namespace that shadows the Context field, which is why
     * this.context is used below. A null or blank namespace fails at once without a request.
     * Otherwise the private-settings part is fetched, merged with the store, and the entry for the
     * namespace is returned, created empty if absent.
     */
    public void fetchPrivateSettings(String context, FetchPrivateSettingsListener callback) {
        try {
            if (context == null || context.trim().isEmpty()) {
                KLog.w(this, "KIWI_SDK", "Namespace can not be null/empty on fetchPrivateSettings!");
                // This inner try keeps an exception thrown by onError, including one from a null
                // callback, from leaving the method; it is only logged.
                try {
                    callback.onError();
                } catch (Exception ex) {
                    KLog.e(this, "KIWI_SDK", "Error calling listener onError() for fetchPrivateSettings");
                }
                return;
            }

            MsisdnCredentials credentials = new MsisdnCredentials(ProfileFilter.PRIVATE_SETTINGS);
            // Only the private-settings timestamp is set for this request.
            credentials.setPrivateSettingsLastUpdatedAt(profileStore.getPrivateSettingsLastUpdatedAt());

            FullProfileResponse2 profileResponse = requestProfile(credentials);

            if (profileResponse.getUserProfile() == null) {
                throw new InvalidProfileResponseException("Asked for privateSettings, but they did not came inside the response");
            }

            // Tracks whether the map must be written back: true when it came from the response,
            // false when reused from the store, and true again if the namespace has to be added.
            boolean shouldUpdatePrivateSettings = true;
            Map<String, PrivateSettings> privateSettings = profileResponse.getUserProfile().getPrivateSettings();

            if (privateSettings == null) {
                // No private settings in the response; using the stored ones
                shouldUpdatePrivateSettings = false;
                privateSettings = profileStore.getPrivateSettings();
            }

            // If requested private settings is not present in database, it will be added, with empty values
            if (!privateSettings.containsKey(context)) {
                // Example: the response has no map, the store holds only "a", and the namespace is
                // "b"; "b" is added empty, the flag turns true, and the map is saved with both
                // keys.
                privateSettings.put(context, new PrivateSettings());
                shouldUpdatePrivateSettings = true;
            }

            if (shouldUpdatePrivateSettings) {
                profileStore.savePrivateSettings(privateSettings);

                if (profileResponse.getUserProfile().getUserInfo() != null) {
                    // The new timestamp comes from the user info of the same response and is
                    // stored only when the map was saved and that info is present.
                    profileStore.setPrivateSettingsLastUpdatedAt(profileResponse.getUserProfile().getUserInfo().getPrivateSettingsLastUpdatedAt());
                }
            }

            if (callback != null) {
                // The step above ensures the namespace key is present before this lookup.
                PrivateSettings psToReturn = privateSettings.get(context);
                // this.context is the Android Context field; the bare context is the namespace
                // string.
                psToReturn.setContext(this.context);
                psToReturn.setNamespace(context);
                callback.onSuccess(psToReturn);
            }
        } catch (FetchProfileFailedException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get privateSettings! message={0}", ex.getMessage());
            if (callback != null) {
                callback.onError();
            }

        } catch (NoConnectionException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get privateSettings! No Internet connection");
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Same flow as fetchPrivateSettings, using the shared-settings part, its timestamp and its
     * store methods; a null or blank namespace fails before any request.
     */
    public void fetchSharedSettings(String context, FetchSharedSettingsListener callback) {
        try {
            if (context == null || context.trim().isEmpty()) {
                KLog.w(this, "KIWI_SDK", "Namespace can not be null/empty on fetchSharedSettings!");
                try {
                    // As in fetchPrivateSettings, an exception from onError here, a null callback
                    // included, is only logged.
                    callback.onError();
                } catch (Exception ex) {
                    KLog.e(this, "KIWI_SDK", "Error calling listener onError() for fetchSharedSettings");
                }
                return;
            }

            MsisdnCredentials credentials = new MsisdnCredentials(ProfileFilter.SHARED_SETTINGS);
            // Only the shared-settings timestamp is set for this request.
            credentials.setSharedSettingsLastUpdatedAt(profileStore.getSharedSettingsLastUpdatedAt());

            FullProfileResponse2 profileResponse = requestProfile(credentials);

            if (profileResponse.getUserProfile() == null) {
                throw new InvalidProfileResponseException("Asked for sharedSettings, but they did not came inside the response");
            }

            // True when the map comes from the response; false when the stored map is reused,
            // unless the namespace then has to be added.
            boolean shouldUpdateSharedSettings = true;

            Map<String, SharedSettings> sharedSettings = profileResponse.getUserProfile().getSharedSettings();

            if (sharedSettings == null) {
                // No shared settings in the response; using the stored ones
                shouldUpdateSharedSettings = false;
                sharedSettings = profileStore.getSharedSettings();
            }

            // If requested shared settings is not present in database, it will be added with empty values
            if (!sharedSettings.containsKey(context)) {
                // Adding a missing namespace forces a save even when the map came from the store.
                sharedSettings.put(context, new SharedSettings());
                shouldUpdateSharedSettings = true;
            }

            if (shouldUpdateSharedSettings) {
                profileStore.saveSharedSettings(sharedSettings);

                if (profileResponse.getUserProfile().getUserInfo() != null) {
                    // The timestamp is taken from the same response's user info and stored only
                    // when that info is present.
                    profileStore.setSharedSettingsLastUpdatedAt(profileResponse.getUserProfile().getUserInfo().getSharedSettingsLastUpdatedAt());
                }
            }

            if (callback != null) {
                SharedSettings ssToReturn = sharedSettings.get(context);
                // this.context is the Android Context field, while the parameter context is the
                // namespace key.
                ssToReturn.setContext(this.context);
                ssToReturn.setNamespace(context);
                callback.onSuccess(ssToReturn);
            }
        } catch (FetchProfileFailedException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get sharedSettings! message={0}", ex.getMessage());
            if (callback != null) {
                callback.onError();
            }

        } catch (NoConnectionException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get sharedSettings! No Internet connection");
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * The String parameter is the key passed to getScenario and, unlike in the settings fetchers,
     * is not checked for null or blank. The listener receives the scenario read from the store
     * after the update, so it gets the previously stored one when the response omits it.
     */
    public void fetchScenario(String context, FetchScenarioListener callback) {
        try {
            MsisdnCredentials credentials = new MsisdnCredentials(ProfileFilter.SCENARIO);
            credentials.setScenarioLastUpdatedAt(profileStore.getScenarioLastUpdatedAt());

            FullProfileResponse2 profileResponse = requestProfile(credentials);

            if (profileResponse.getUserProfile() == null) {
                throw new InvalidProfileResponseException("Asked for Scenario, but it did not came inside the response");
            }

            UserProfileTO userProfileTO = profileResponse.getUserProfile();
            // Updating database
            profileStore.saveScenarioUserInfo(userProfileTO.getUserInfo());
            // Both store calls receive the response's user info, which is not checked for null
            // here.
            profileStore.saveUserInfo(userProfileTO.getUserInfo());

            if (userProfileTO.getScenario() != null) {
                // The stored scenario is replaced only when the response includes one.
                profileStore.saveScenario(userProfileTO.getScenario());
            }

            Scenario localScenario = profileStore.getScenario(context);

            if (callback != null) {
                callback.onSuccess(localScenario);
            }
        } catch (FetchProfileFailedException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get scenario! message={0}", ex.getMessage());
            if (callback != null) {
                callback.onError();
            }

        } catch (NoConnectionException ex) {
            KLog.e(this, "KIWI_SDK", "Failed to get scenario! No Internet connection");
            if (callback != null) {
                callback.onError();
            }
        }
    }

}
