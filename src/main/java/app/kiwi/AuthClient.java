/*
 * Runs the SDK's account authentication calls against the server and reports every outcome as a
 * status enum rather than an exception. Most network methods follow one path: read UserInfo from
 * ProfileStorage, fill a request object, send it through RequestFactory to a URL from
 * SettingsStore, decode the JSON body with a per-type unmarshaller, and map the server's operation
 * status onto the public result status. The shared state lives in the collaborating stores:
 * AuthTokenManager holds the token, and LocalAccountStore and AccountManager2 receive the account
 * profile. The pincode flows register a local broadcast receiver, request a pincode, block until
 * it arrives and then reuse performSignUp or performSignIn.
 */
package app.kiwi;

import android.content.Context;
import android.content.IntentFilter;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.RefreshTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordStatus;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;
import com.drabeza.kiwi.sdk.auth.model.to.CheckCredentialStatusTO;
import com.drabeza.kiwi.sdk.profile.model.FetchProfileFailedException;
import com.drabeza.kiwi.sdk.receiver.AuthenticationPincodeReceiver;
import com.drabeza.kiwi.sdk.util.Carrier;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.kiwi.ErrorFormatter;

/**
 * Single instance obtained through getInstance. Every public method blocks the calling thread
 * while its HTTP call runs, and the pincode flows also block while waiting for the pincode.
 */
public class AuthClient
{

    /**
     * Set by the first getInstance call and returned to every later caller; the Context passed on
     * those later calls is ignored.
     */
    public static AuthClient instance;

    /**
     * Context from the first getInstance call; used to build every request through RequestFactory
     * and to reach LocalBroadcastManager in the pincode flows.
     */
    private final Context context;

    /**
     * Source of UserInfo. Sign-in, sign-up and link requests take the user id and app install id
     * from it, and msisdn credentials, email sign-up, linking and the resend-email request take
     * the device language.
     */
    private final ProfileStorage userSession;

    /**
     * Resolves each ApiEndpoint constant to the URL of its call; each request builds its URL from
     * it at call time.
     */
    private final SettingsStore endpoints;

    /**
     * Holds the current authentication token. refreshToken, logout and changePassword treat a null
     * token as not signed in; signInWithToken writes it and restores it on failure.
     */
    private final AuthTokenManager tokenStore;

    /**
     * Receives the account profile after a successful performSignIn and is cleared by logout.
     */
    private final LocalAccountStore profileStore;

    /**
     * Sends pincodes and waits for them in the two WaitingForPincode flows.
     */
    private final PincodeService pincodeService;

    /**
     * Saves the profile fetched by signInWithToken. Its static toLinkResultStatus also converts
     * the link-subscription status in performSignIn.
     */
    private final AccountManager2 profileSaver;

    /**
     * Fetches the account profile that signInWithToken uses to decide whether a new token is
     * accepted.
     */
    private final ProfileFetcher profileFetcher;

    /**
     * One JSON marshaller per request type. Each is built once with the client and reused by every
     * call of the matching method.
     */
    private RequestBodyMarshaller<AccountRequest> signInBodyMarshaller = new
            JsonBodyMarshaller<AccountRequest>();

    private RequestBodyMarshaller<SyncRequest> signUpBodyMarshaller = new
            JsonBodyMarshaller<SyncRequest>();

    private RequestBodyMarshaller<SessionRequestInfo> linkAccountBodyMarshaller = new
            JsonBodyMarshaller<SessionRequestInfo>();

    private RequestBodyMarshaller<EmailHolder> forgotPasswordBodyMarshaller = new
            JsonBodyMarshaller<EmailHolder>();

    private RequestBodyMarshaller<ChangePasswordRequest> changePasswordBodyMarshaller = new
            JsonBodyMarshaller<ChangePasswordRequest>();

    private RequestBodyMarshaller<EmailPreferences> resendEmailBodyMarshaller = new
            JsonBodyMarshaller<EmailPreferences>();

    /**
     * Each decoder is bound to the class of its body type, because generic types are erased at
     * runtime. Every caller treats a null result from asCustom as a parse failure.
     */
    private ResponseBodyUnmarshaller<SignInResponseBody> signInResponseUnmarshaller = new
            JsonBodyUnmarshaller<SignInResponseBody>(SignInResponseBody.class);

    private ResponseBodyUnmarshaller<SignUpResponseBody> signUpResponseUnmarshaller = new
            JsonBodyUnmarshaller<SignUpResponseBody>(SignUpResponseBody.class);

    private ResponseBodyUnmarshaller<StatusHolder> forgotPasswordResponseUnmarshaller = new
            JsonBodyUnmarshaller<StatusHolder>(StatusHolder.class);

    private ResponseBodyUnmarshaller<ChangePasswordResponseBody> changePasswordResponseUnmarshaller
            = new JsonBodyUnmarshaller<ChangePasswordResponseBody>(ChangePasswordResponseBody
            .class);

    private ResponseBodyUnmarshaller<StatusHolder2> resendEmailResponseUnmarshaller = new
            JsonBodyUnmarshaller<StatusHolder2>(StatusHolder2.class);

    private ResponseBodyUnmarshaller<CheckCredentialResponseBody> checkCredentialResponseUnmarshaller = new
            JsonBodyUnmarshaller<CheckCredentialResponseBody>(CheckCredentialResponseBody.class);

    private ResponseBodyUnmarshaller<LinkAccountResponseBody> linkAccountResponseUnmarshaller =
            new JsonBodyUnmarshaller<LinkAccountResponseBody>(LinkAccountResponseBody.class);

    /**
     * Private, so instances come only from getInstance. Each collaborator is fetched through its
     * own getInstance with the same Context, so this client shares those stores with the rest of
     * the SDK.
     */
    private AuthClient(Context context)
    {
        this.context = context;
        this.userSession = ProfileStorage.getInstance(context);
        this.endpoints = SettingsStore.getInstance(context);
        this.tokenStore = AuthTokenManager.getInstance(context);
        this.profileStore = LocalAccountStore.getInstance(context);
        this.pincodeService = PincodeService.getInstance(context);
        this.profileSaver = AccountManager2.getInstance(context);
        this.profileFetcher = ProfileFetcher.getInstance(context);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both see null and build two
     * clients.
     */
    public static synchronized AuthClient getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AuthClient(context);
        }
        return instance;
    }

    /**
     * Facebook sign-up and sign-in build the same PlatformCredentials with 0 as the second
     * argument. The sign-ins below differ only in that number: 2 for Uol and 1 for PlayPhone.
     */
    public SignUpResponse signUpWithFacebook(String accessToken)
    {
        KLog.i(this, "KIWI_SDK", "About to sign up with Facebook");
        ReportingConfig requestValidator = new PlatformCredentials(accessToken, 0);
        return performSignUp(requestValidator);
    }

    public SignInResponse signInWithFacebook(String accessToken)
    {
        KLog.i(this, "KIWI_SDK", "About to sign in with Facebook");

        ReportingConfig requestValidator = new PlatformCredentials(accessToken, 0);
        // The false is written into the request's skipCredentialStatusValidation field.
        return performSignIn(requestValidator, false);
    }

    public SignInResponse signInWithUol(String accessToken)
    {
        KLog.i(this, "KIWI_SDK", "About to sign in with Uol");
        ReportingConfig requestValidator = new PlatformCredentials(accessToken, 2);
        return performSignIn(requestValidator, false);
    }

    public SignInResponse signInWithPlayPhone(String accessToken)
    {
        KLog.i(this, "KIWI_SDK", "About to sign in with PlayPhone");
        ReportingConfig requestValidator = new PlatformCredentials(accessToken, 1);
        return performSignIn(requestValidator, false);
    }

    /**
     * Shared sign-in path. It builds an AccountRequest from UserInfo, the credential's getLimit
     * value (sent as the platform id) and getHeaders (sent as the credentials), posts it with
     * GZIP_IF_BETTER, and maps the reply. Every path returns a new SignInResponse. The status is
     * INVALID_PARAMETERS, SERVER_ERROR_CONNECTION_FAILURE, SERVER_ERROR_PARSING_RESPONSE,
     * UNKNOWN_ERROR, or the status mapped from the server's reply.
     */
    private SignInResponse performSignIn(ReportingConfig credentialsReportingConfig, Boolean
            skipCredentialStatusValidation)
    {
        // When the credentials object reports not enabled, nothing is sent and INVALID_PARAMETERS
        // is returned with integration status NONE.
        if (credentialsReportingConfig.isEnabled())
        {
            // UserInfo is read fresh on each call, so ids changed in ProfileStorage take effect on
            // the next sign-in.
            UserInfo info = userSession.getUserInfo();

            AccountRequest request = new AccountRequest();
            request.withUserId(info.getUserId());
            request.withAppInstallId(info.getAppInstallId());
            request.withAuthenticationPlatformId(credentialsReportingConfig.getLimit());
            request.withCredentials(credentialsReportingConfig.getHeaders());
            // Only signInWithEmailAndKeepLogged passes true here. Every other caller in this class
            // passes false.
            request.withSkipCredentialStatusValidation(skipCredentialStatusValidation);
            SignInResponse response;
            try
            {
                Response httpResponse = RequestFactory.createRequest(context, "sign-in", new
                        BasicUrlBuilder(endpoints.getUrl(ApiEndpoint.SIGN_IN)).build()).withBody
                        (request, signInBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                // An unsuccessful HTTP reply is reported as a connection failure with the code
                // logged, and its body is never decoded.
                if (!httpResponse.isSuccessful())
                {
                    KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to sign in" +
                            ".Error code = " + httpResponse.code());
                    response = new SignInResponse(SignInResultStatus.SERVER_ERROR_CONNECTION_FAILURE,
                            AuthenticationIntegrationStatus.NONE);

                } else
                {
                    // A null value from the shared decoder leads to the parse-error branch below.
                    SignInResponseBody body = httpResponse.body().asCustom(signInResponseUnmarshaller);
                    if (body != null)
                    {
                        KLog.i(this, "KIWI_SDK", "SignIn request was completed. Response was " +
                                "" + (body));
                        // The status comes from toSignInResultStatus. The integration status and
                        // the profile are copied from the body as sent.
                        response = new SignInResponse(toSignInResultStatus(body),
                                body.getAuthenticationIntegrationStatus()).withAccountProfile(body.getAccountProfile());

                        // Only the two success statuses go on to the link-subscription status and
                        // the profile save. For both, toSignInResultStatus has already required a
                        // non-null profile, so the null check below is a second guard. Failed
                        // sign-ins do not set the link status and leave the stored profile as it
                        // was.
                        if (response.getSignInResultStatus() == SignInResultStatus.SUCCESS ||
                                response.getSignInResultStatus() == SignInResultStatus
                                        .SUCCESS_CREDENTIAL_NOT_VALIDATED)
                        {
                            // AccountManager2.toLinkResultStatus converts the link-subscription
                            // status from the body. It is set only on the success paths.
                            response.setLinkSubscriptionWithAccountResultStatus(AccountManager2.toLinkResultStatus
                                    (body.getLinkSubscriptionOperationStatus()));
                            if (response.getAccountProfile() != null)
                            {
                                KLog.i(this, "KIWI_SDK", "Saving account profile");
                                // The profile is stored before the method returns, so it is
                                // already in LocalAccountStore when the caller sees a success. If
                                // this save throws, the catch below turns the result into
                                // UNKNOWN_ERROR even though the server accepted the sign-in.
                                profileStore.setAccountProfile(response.getAccountProfile());
                            }
                        }
                    } else
                    {
                        KLog.e(this, "KIWI_SDK", "Could not parse response from server on a signIn" +
                                " call");
                        // A successful HTTP reply whose body decodes to null is reported as a
                        // parse error, with integration status NONE.
                        response = new SignInResponse(SignInResultStatus
                                .SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }
                }
            } catch (Exception e)
            {
                // The catch covers Exception, so runtime errors from building, sending, decoding
                // or mapping all end here and never reach the caller.
                String errorMsg = "Unexpected error while making SignIn call. Error: ";
                KLog.e(this, "KIWI_SDK", ErrorFormatter.format(e, new StringBuilder(errorMsg)));
                response = new SignInResponse(SignInResultStatus.UNKNOWN_ERROR,
                        AuthenticationIntegrationStatus.NONE);
            }
            return response;
        } else
        {
            KLog.e(this, "KIWI_SDK", "Error while making SignIn call. Invalid parameters");
            return new SignInResponse(SignInResultStatus.INVALID_PARAMETERS,
                    AuthenticationIntegrationStatus.NONE);
        }
    }

    /**
     * Maps the server's sign-in status to the public enum. Both success values also need a profile
     * in the body; for example, SUCCESS with a null profile gives
     * SERVER_ERROR_UNEXPECTED_RESPONSE. ERROR_INVALID_CREDENTIAL and
     * ERROR_CREDENTIAL_NOT_VALIDATED gain a SERVER_ prefix. A null status or any value not listed
     * also gives SERVER_ERROR_UNEXPECTED_RESPONSE.
     */
    private SignInResultStatus toSignInResultStatus(SignInResponseBody body)
    {
        HttpAuthStatus status = body.getSignInOperationStatus();
        if (status != null)
        {
            switch (status)
            {
                case SUCCESS:
                    if (body.getAccountProfile() != null)
                    {
                        return SignInResultStatus.SUCCESS;
                    } else
                    {
                        return SignInResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    }
                case ERROR_CREDENTIAL_EXPIRED:
                    return SignInResultStatus.ERROR_CREDENTIAL_EXPIRED;
                case ERROR_CREDENTIAL_DOES_NOT_EXIST:
                    return SignInResultStatus.ERROR_CREDENTIAL_DOES_NOT_EXIST;
                case ERROR_BLOCKED_BY_LIMIT:
                    return SignInResultStatus.ERROR_BLOCKED_BY_LIMIT;
                case SUCCESS_CREDENTIAL_NOT_VALIDATED:
                    if (body.getAccountProfile() != null)
                    {
                        return SignInResultStatus.SUCCESS_CREDENTIAL_NOT_VALIDATED;
                    } else
                    {
                        return SignInResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    }
                case ERROR_INVALID_CREDENTIAL:
                    return SignInResultStatus.SERVER_ERROR_INVALID_CREDENTIAL;
                case ERROR_CREDENTIAL_NOT_VALIDATED:
                    return SignInResultStatus.SERVER_ERROR_CREDENTIAL_NOT_VALIDATED;
                default:
                    return SignInResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
            }
        } else
        {
            return SignInResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
        }
    }

    /**
     * The device language from UserInfo goes into MsisdnCredentials next to the msisdn, carrier
     * and pincode supplied by the caller.
     */
    public SignUpResponse signUpWithMsisdnCarrier(Long msisdn, Carrier carrier, String pincode)
    {
        KLog.i(this, "KIWI_SDK", "About to sign up with msisdn, carrier and pincode");
        String deviceLanguage = userSession.getUserInfo().getDeviceLanguage();
        ReportingConfig requestValidator = new MsisdnCredentials(msisdn, carrier, pincode,
                deviceLanguage);

        return performSignUp(requestValidator);
    }

    public SignInResponse signInWithMsisdnCarrier(Long msisdn, Carrier carrier, String pincode)
    {
        KLog.i(this, "KIWI_SDK", "About to sign in with msisdn, carrier and pincode");
        String deviceLanguage = userSession.getUserInfo().getDeviceLanguage();
        ReportingConfig requestValidator = new MsisdnCredentials(msisdn, carrier, pincode,
                deviceLanguage);

        return performSignIn(requestValidator, false);
    }

    /**
     * Runs the whole pincode sign-up in one blocking call: listen for the pincode broadcast, ask
     * the server to send a pincode, wait for it, then sign up with it. A failed send returns
     * ERROR_HANDLING_CREDENTIAL_CONFIRMATION, and an SdkException while waiting returns
     * ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION.
     */
    public SignUpResponse signUpWaitingForPincode(Long msisdn, Integer
            timeoutToWaitForPincodeInSeconds, Integer carrierId)
    {
        KLog.i(this, "KIWI_SDK", "About to sign up with msisdn, waiting for pincode");
        // Runs before the receiver is registered and before the send, so whatever it clears cannot
        // include the pincode of this attempt.
        pincodeService.clearPincodes();

        AuthenticationPincodeReceiver authenticationPincodeReceiver = new
                AuthenticationPincodeReceiver();
        // Registered before sendPincode, so a broadcast on the KIWI_PIN_CODE_RECEIVER action that
        // arrives right after the request is not missed. Each call builds its own receiver, and
        // both branches below unregister it.
        LocalBroadcastManager.getInstance(context).registerReceiver(authenticationPincodeReceiver, new
                IntentFilter("KIWI_PIN_CODE_RECEIVER"));

        // carrierId may be null. It is passed here as given; only the credentials built after the
        // wait depend on it.
        SendPincodeResponse sendPincodeResponse = pincodeService.sendPincode(msisdn, carrierId);
        KLog.i(this, "KIWI_SDK", "[Sign up] Asked to send pincode. Status: " + sendPincodeResponse);

        if (sendPincodeResponse.getSendPincodeStatus() == SendPincodeStatus.SUCCESS)
        {

            try
            {
                // Blocks until a pincode is returned or an SdkException is thrown. The argument is
                // the caller's timeout in seconds.
                String pincode = pincodeService.waitForPincode(timeoutToWaitForPincodeInSeconds);
                KLog.i(this, "KIWI_SDK", "[Sign up] Retrieved pincode");
                String deviceLanguage = userSession.getUserInfo().getDeviceLanguage();
                // With a carrier id, the credentials carry the Carrier from Carrier.getById.
                // Without one, the three-argument constructor is used, as in
                // signUpWithMsisdnPincode.
                if (carrierId != null)
                {
                    return performSignUp(new MsisdnCredentials(msisdn, Carrier.getById(carrierId),
                            pincode, deviceLanguage));
                } else
                {
                    return performSignUp(new MsisdnCredentials(msisdn, pincode, deviceLanguage));
                }

            } catch (SdkException e)
            {
                // Every SdkException from the wait is reported as a timeout, with integration
                // status NONE.
                KLog.w(this, "KIWI_SDK", "[Sign up] Timeout reaching while waiting for pincode " +
                        "to arrive");
                return new SignUpResponse(SignUpResultStatus.ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION,
                        AuthenticationIntegrationStatus.NONE);
            } finally
            {
                // Runs on every exit from the try, including the return from performSignUp, so the
                // receiver is removed once the wait is over.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(authenticationPincodeReceiver);
            }

        } else
        {
            // The send failed, so no pincode is awaited. The receiver is removed here because this
            // branch is outside the try and its finally.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(authenticationPincodeReceiver);
            KLog.e(this, "KIWI_SDK", "[Sign up] Error asking for pincode to be sent. Status: "
                    + sendPincodeResponse.getSendPincodeStatus().name());
            // Unlike the timeout case, this result keeps the integration status reported by the
            // send response.
            return new SignUpResponse(SignUpResultStatus.ERROR_HANDLING_CREDENTIAL_CONFIRMATION,
                    sendPincodeResponse.getAuthenticationIntegrationStatus());
        }
    }

    /**
     * Same steps and order as signUpWaitingForPincode, ending in performSignIn with
     * skipCredentialStatusValidation false. A change to one pincode flow usually belongs in both.
     */
    public SignInResponse signInWaitingForPincode(Long msisdn, Integer
            timeoutToWaitForPincodeInSeconds, Integer carrierId)
    {
        KLog.i(this, "KIWI_SDK", "About to sign in with msisdn, waiting for pincode");
        // Called before the receiver is registered and before the send, for the same reason as in
        // the sign-up flow.
        pincodeService.clearPincodes();

        AuthenticationPincodeReceiver authenticationPincodeReceiver = new
                AuthenticationPincodeReceiver();
        // Registered before the send so an early pincode broadcast is still received.
        LocalBroadcastManager.getInstance(context).registerReceiver(authenticationPincodeReceiver, new
                IntentFilter("KIWI_PIN_CODE_RECEIVER"));

        SendPincodeResponse sendPincodeResponse = pincodeService.sendPincode(msisdn, carrierId);
        KLog.i(this, "KIWI_SDK", "[Sign in] Asked to send pincode. Status: " + sendPincodeResponse);

        if (sendPincodeResponse.getSendPincodeStatus() == SendPincodeStatus.SUCCESS)
        {

            try
            {
                // Blocks for the caller's timeout in seconds. An SdkException thrown here becomes
                // ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION below.
                String pincode = pincodeService.waitForPincode(timeoutToWaitForPincodeInSeconds);
                KLog.i(this, "KIWI_SDK", "[Sign in] Retrieved pincode");
                String deviceLanguage = userSession.getUserInfo().getDeviceLanguage();
                // The carrier-id choice matches the sign-up flow: Carrier.getById when an id is
                // given, otherwise the credentials have no carrier.
                if (carrierId != null)
                {
                    return performSignIn(new MsisdnCredentials(msisdn, Carrier.getById(carrierId),
                            pincode, deviceLanguage), false);
                } else
                {
                    return performSignIn(new MsisdnCredentials(msisdn, pincode, deviceLanguage),
                            false);
                }

            } catch (SdkException e)
            {
                KLog.w(this, "KIWI_SDK", "[Sign In] Timeout reaching while waiting for pincode" +
                        " to arrive");
                return new SignInResponse(SignInResultStatus.ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION,
                        AuthenticationIntegrationStatus.NONE);
            } finally
            {
                // The finally removes the receiver after a successful sign-in and after a timeout
                // alike.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(authenticationPincodeReceiver);
            }

        } else
        {
            // This branch is outside the try, so the receiver has to be removed by hand before
            // returning.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(authenticationPincodeReceiver);
            KLog.e(this, "KIWI_SDK", "[Sign In] Error asking for pincode to be sent. Status: "
                    + sendPincodeResponse.getSendPincodeStatus().name());
            // Keeps the send response's integration status, as the sign-up flow does.
            return new SignInResponse(SignInResultStatus.ERROR_HANDLING_CREDENTIAL_CONFIRMATION, sendPincodeResponse
                    .getAuthenticationIntegrationStatus());
        }
    }

    /**
     * Sign-up with msisdn and pincode but no carrier; MsisdnCredentials is built in its
     * three-argument form.
     */
    public SignUpResponse signUpWithMsisdnPincode(Long msisdn, String pincode)
    {
        KLog.i(this, "KIWI_SDK", "About to sign up with msisdn with pincode");
        String deviceLanguage = userSession.getUserInfo().getDeviceLanguage();
        ReportingConfig requestValidator = new MsisdnCredentials(msisdn, pincode, deviceLanguage);

        return performSignUp(requestValidator);
    }

    /**
     * Sign-in counterpart of the method above; it sends skipCredentialStatusValidation false.
     */
    public SignInResponse signInWithMsisdnPincode(Long msisdn, String pincode)
    {
        KLog.i(this, "KIWI_SDK", "About to sign in with msisdn with pincode");
        String deviceLanguage = userSession.getUserInfo().getDeviceLanguage();
        ReportingConfig requestValidator = new MsisdnCredentials(msisdn, pincode, deviceLanguage);

        return performSignIn(requestValidator, false);
    }

    /**
     * Shared sign-up path. Like performSignIn, it checks the credentials and fills in user id, app
     * install id, the getLimit value and getHeaders. It also sends getParams as extra info and has
     * no skip flag. Nothing is stored locally: the result carries only the mapped status and the
     * integration status from the body.
     */
    private SignUpResponse performSignUp(ReportingConfig credentialsReportingConfig)
    {
        // Credentials that report not enabled give INVALID_PARAMETERS without any request.
        if (credentialsReportingConfig.isEnabled())
        {
            UserInfo info = userSession.getUserInfo();

            SyncRequest request = new SyncRequest();
            request.withUserId(info.getUserId());
            request.withAppInstallId(info.getAppInstallId());
            request.withAuthenticationPlatformId(credentialsReportingConfig.getLimit());
            request.withCredentials(credentialsReportingConfig.getHeaders());
            request.withExtraInfo(credentialsReportingConfig.getParams());

            SignUpResponse response;
            try
            {
                // Posts under the request name sign-up to the SIGN_UP URL; doPost returns the
                // Response to this thread.
                Response httpResponse = RequestFactory.createRequest(context, "sign-up", new
                        BasicUrlBuilder(endpoints.getUrl(ApiEndpoint.SIGN_UP)).build()).withBody
                        (request, signUpBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                // An unsuccessful HTTP code becomes SERVER_ERROR_CONNECTION_FAILURE, and the body
                // is left unread.
                if (!httpResponse.isSuccessful())
                {
                    KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to sign up" +
                            ".Error code = " + httpResponse.code());
                    response = new SignUpResponse(SignUpResultStatus.SERVER_ERROR_CONNECTION_FAILURE,
                            AuthenticationIntegrationStatus.NONE);
                } else
                {
                    SignUpResponseBody body = httpResponse.body().asCustom(signUpResponseUnmarshaller);
                    if (body != null)
                    {
                        KLog.i(this, "KIWI_SDK", "SignUp request was completed. Response was " +
                                "" + (body.getSignUpOperationStatus()));
                        SignUpResultStatus resultStatus;
                        // The four listed server values are translated; a null status or any other
                        // value gives SERVER_ERROR_UNEXPECTED_RESPONSE. For example, ERROR_UNKNOWN
                        // from the server gives SERVER_UNKNOWN_ERROR, which differs from the
                        // UNKNOWN_ERROR used for local exceptions.
                        SignUpOperationStatus status = body.getSignUpOperationStatus();
                        if (status != null)
                        {
                            switch (status)
                            {
                                case SUCCESS:
                                    resultStatus = SignUpResultStatus.SUCCESS;
                                    break;
                                case ERROR_CREDENTIAL_ALREADY_EXISTS:
                                    resultStatus = SignUpResultStatus.SERVER_ERROR_CREDENTIAL_ALREADY_EXISTS;
                                    break;
                                case ERROR_INVALID_CREDENTIAL:
                                    resultStatus = SignUpResultStatus.SERVER_ERROR_INVALID_CREDENTIAL;
                                    break;
                                case ERROR_UNKNOWN:
                                    resultStatus = SignUpResultStatus.SERVER_UNKNOWN_ERROR;
                                    break;
                                default:
                                    resultStatus = SignUpResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                            }
                        } else
                        {
                            resultStatus = SignUpResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                        }
                        // The integration status is taken from the body even when the operation
                        // failed.
                        response = new SignUpResponse(resultStatus, body.getAuthenticationIntegrationStatus());
                    } else
                    {
                        KLog.e(this, "KIWI_SDK", "Could not parse response from server on a signUp" +
                                " call");
                        response = new SignUpResponse(SignUpResultStatus.SERVER_ERROR_PARSING_RESPONSE,
                                AuthenticationIntegrationStatus.NONE);
                    }
                }
            } catch (Exception e)
            {
                // Any exception while sending, decoding or mapping ends here as UNKNOWN_ERROR with
                // integration status NONE.
                String errorMsg = "Unexpected error while making SignUp call. Error: ";
                KLog.e(this, "KIWI_SDK", ErrorFormatter.format(e, new StringBuilder(errorMsg)));
                response = new SignUpResponse(SignUpResultStatus.UNKNOWN_ERROR,
                        AuthenticationIntegrationStatus.NONE);
            }
            return response;
        } else
        {
            KLog.e(this, "KIWI_SDK", "Error while making SignUp call. Invalid parameters");
            return new SignUpResponse(SignUpResultStatus.INVALID_PARAMETERS,
                    AuthenticationIntegrationStatus.NONE);
        }
    }

    /**
     * Passes the device language and the caller's keepLogged flag into PlatformMagicTokenAuth. The
     * email sign-ins pass null and false instead.
     */
    public SignUpResponse signUpWithEmail(String email, String password, boolean keepLogged)
    {
        KLog.i(this, "KIWI_SDK", "About to sign up with email and password");
        String deviceLanguage = userSession.getUserInfo().getDeviceLanguage();

        ReportingConfig requestValidator = new PlatformMagicTokenAuth(email, password, deviceLanguage,
                keepLogged);

        return performSignUp(requestValidator);
    }

    /**
     * Builds the same credentials as signInWithEmail, with null language and false for the boolean
     * argument. The only difference is that skipCredentialStatusValidation is true.
     */
    public SignInResponse signInWithEmailAndKeepLogged(String email, String password)
    {
        KLog.i(this, "KIWI_SDK", "About to sign in with email and password");
        ReportingConfig requestValidator = new PlatformMagicTokenAuth(email, password, null, false);
        return performSignIn(requestValidator, true);
    }

    /**
     * Email sign-in with skipCredentialStatusValidation false.
     */
    public SignInResponse signInWithEmail(String email, String password)
    {
        KLog.i(this, "KIWI_SDK", "About to sign in with email and password");
        ReportingConfig requestValidator = new PlatformMagicTokenAuth(email, password, null, false);
        return performSignIn(requestValidator, false);
    }

    /**
     * Returns whatever AuthTokenManager holds. The other methods here treat a null value as not
     * signed in.
     */
    public String getToken()
    {
        return this.tokenStore.getToken();
    }

    /**
     * Only checks that a token is stored. The token is not added to the request in this method,
     * the response body is not read, and nothing is written back to AuthTokenManager. Any
     * successful HTTP reply counts as SUCCESS, any other reply as SERVER_REJECTED_REQUEST, and a
     * thrown exception as UNKNOWN_ERROR.
     */
    public RefreshTokenResultStatus refreshToken()
    {
        KLog.i(this, "KIWI_SDK", "Performing request to refresh current authentication token");

        String token = tokenStore.getToken();
        if (token != null)
        {
            try
            {
                Response httpResponse = RequestFactory.createRequest(context, "refresh-token", new
                        BasicUrlBuilder(endpoints.getUrl(ApiEndpoint.REFRESH_TOKEN)).build()).doGet(new BasicRequestHandler());
                if (!httpResponse.isSuccessful())
                {
                    return RefreshTokenResultStatus.SERVER_REJECTED_REQUEST;
                } else
                {
                    return RefreshTokenResultStatus.SUCCESS;
                }
            } catch (Exception e)
            {
                KLog.e(this, "KIWI_SDK", "Unexpected error happened while trying to refresh " +
                        "token.", e);
                return RefreshTokenResultStatus.UNKNOWN_ERROR;
            }
        } else
        {
            // No stored token means no request at all.
            return RefreshTokenResultStatus.NOT_LOGGED_IN;
        }
    }

    /**
     * Purely local: no server call is made. The token is cleared before the account, so if
     * clearAccount throws, the token is already gone and the result is UNKNOWN_ERROR. A null token
     * returns NOT_LOGGED_IN and leaves the account store untouched.
     */
    public LogoutResultStatus logout()
    {
        KLog.i(this, "KIWI_SDK", "Processing logout request");
        try
        {
            if (tokenStore.getToken() != null)
            {
                tokenStore.clearToken();
                profileStore.clearAccount();
                KLog.i(this, "KIWI_SDK", "Logged out successfully");
                return LogoutResultStatus.SUCCESS;
            } else
            {
                KLog.i(this, "KIWI_SDK", "Could not logout, was not logged in");
                return LogoutResultStatus.NOT_LOGGED_IN;
            }
        } catch (Exception e)
        {
            KLog.i(this, "KIWI_SDK", "Unknown error logging out.", e);
            return LogoutResultStatus.UNKNOWN_ERROR;
        }
    }

    /**
     * Accepts a token by installing it and fetching the account profile. Null, empty or
     * whitespace-only tokens give INVALID_TOKEN without touching the store. A token equal to the
     * stored one returns SUCCESS_ALREADY_LOGGED_TO_TOKEN without a fetch.
     */
    public SignInWithTokenResultStatus signInWithToken(final String authenticationToken)
    {
        SignInWithTokenResultStatus resultStatus;
        if (authenticationToken != null && !authenticationToken.trim().isEmpty())
        {
            String oldToken = tokenStore.getToken();
            // equals is called on the new, non-null token, so a null oldToken simply fails the
            // comparison.
            if (authenticationToken.equals(oldToken))
            {
                KLog.d(this, "KIWI_SDK", "Already logged to sent authenticationToken");
                return SignInWithTokenResultStatus.SUCCESS_ALREADY_LOGGED_TO_TOKEN;
            }

            // The new token is stored before fetching the profile and restored on any failure
            tokenStore.setToken(authenticationToken);
            try
            {
                // The MsisdnCredentials here carries only the ProfileFilter.ACCOUNT_ALL value, not
                // an msisdn.
                FetchAccountProfileResponse result = profileFetcher.fetchProfile(new MsisdnCredentials(ProfileFilter.ACCOUNT_ALL));

                // A null result, a status other than SUCCESS, or a missing profile each counts as
                // an invalid token. Each puts oldToken back, even when oldToken is null.
                if (result == null || StatusCode.SUCCESS != result.getOperationStatus() || result
                        .getAccountProfile() == null)
                {
                    tokenStore.setToken(oldToken);
                    resultStatus = SignInWithTokenResultStatus.INVALID_TOKEN;
                    KLog.e(this, "KIWI_SDK", "Could not log in to sent token. Token is invalid");
                } else
                {
                    KLog.i(this, "KIWI_SDK", "Logged in successfully to token");
                    // On success the profile is saved through AccountManager2, not
                    // LocalAccountStore as in performSignIn, and the new token stays stored.
                    profileSaver.saveAccountProfile(result.getAccountProfile());
                    resultStatus = SignInWithTokenResultStatus.SUCCESS;
                }
            } catch (NoConnectionException e)
            {
                // Both caught failures put oldToken back before returning, so a failed attempt
                // leaves the previous token in place. No connection gives NETWORK_UNAVAILABLE.
                tokenStore.setToken(oldToken);
                resultStatus = SignInWithTokenResultStatus.NETWORK_UNAVAILABLE;
                KLog.e(this, "KIWI_SDK", "Network unavailable, could not log in with token");
            } catch (FetchProfileFailedException e)
            {
                // A failed profile fetch gives SERVER_ERROR.
                tokenStore.setToken(oldToken);
                resultStatus = SignInWithTokenResultStatus.SERVER_ERROR;
                KLog.e(this, "KIWI_SDK", "Login failed");
            }
        } else
        {
            // Null or blank input is rejected before the token store is read.
            resultStatus = SignInWithTokenResultStatus.INVALID_TOKEN;
            KLog.w(this, "KIWI_SDK", "Authentication token sent to logIn was null or blank");
        }


        return resultStatus;
    }

    /**
     * Only a null email is rejected locally. An empty string is still sent, and the server's reply
     * decides the status.
     */
    public ForgotPasswordResponse forgotPassword(String email)
    {
        KLog.i(this, "KIWI_SDK", "Will perform forgot password request for email = " + email);
        if (email != null)
        {
            EmailHolder request = new EmailHolder();
            request.withEmail(email);

            try
            {
                Response httpResponse = RequestFactory.createRequest(context, "forgot-password", new
                        BasicUrlBuilder(endpoints.getUrl(ApiEndpoint.FORGOT_PASSWORD)).build()).withBody
                        (request, forgotPasswordBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                if (!httpResponse.isSuccessful())
                {
                    KLog.e(this, "KIWI_SDK", "Could not request to server for forgot password call" +
                            ". Error code: " + httpResponse.code());
                    return new ForgotPasswordResponse(ForgotPasswordResultStatus
                            .SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                } else
                {
                    StatusHolder body = httpResponse.body().asCustom(forgotPasswordResponseUnmarshaller);
                    if (body != null)
                    {
                        KLog.i(this, "KIWI_SDK", "Forgot password request was completed. Response " +
                                "was " + body.getStatus());

                        ForgotPasswordResultStatus resultStatus;
                        // REQUEST_ACCEPTED counts as SUCCESS. The server's ERROR_MISSING_EMAIL
                        // becomes INVALID_PARAMETERS, the same status as a null email. A null or
                        // unlisted status gives SERVER_ERROR_UNEXPECTED_RESPONSE.
                        ForgotPasswordOperationStatus status = body.getStatus();
                        if (status != null)
                        {
                            switch (status)
                            {
                                case REQUEST_ACCEPTED:
                                    resultStatus = ForgotPasswordResultStatus.SUCCESS;
                                    break;
                                case ERROR_MISSING_EMAIL:
                                    resultStatus = ForgotPasswordResultStatus.INVALID_PARAMETERS;
                                    break;
                                case CREDENTIAL_NOT_FOUND:
                                    resultStatus = ForgotPasswordResultStatus.CREDENTIAL_NOT_FOUND;
                                    break;
                                default:
                                    resultStatus = ForgotPasswordResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                            }
                        } else
                        {
                            resultStatus = ForgotPasswordResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                        }

                        return new ForgotPasswordResponse(resultStatus, body.getAuthenticationIntegrationStatus());

                    } else
                    {
                        // The body is read again as a string only for this log line.
                        KLog.e(this, "KIWI_SDK", "Error parsing response sent after forgot " +
                                "password call. Response: " + httpResponse.body().asString());
                        return new ForgotPasswordResponse(ForgotPasswordResultStatus
                                .SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }
                }
            } catch (Exception e)
            {
                // Any exception, including one from building the URL or marshalling the body,
                // gives UNKNOWN_ERROR.
                KLog.e(this, "KIWI_SDK", "Unexpected error while performing forgot password " +
                        "call.", e);
                return new ForgotPasswordResponse(ForgotPasswordResultStatus.UNKNOWN_ERROR,
                        AuthenticationIntegrationStatus.NONE);
            }
        } else
        {
            return new ForgotPasswordResponse(ForgotPasswordResultStatus.INVALID_PARAMETERS,
                    AuthenticationIntegrationStatus.NONE);
        }
    }

    /**
     * Needs a non-null password and a stored token. If either is missing, the method returns
     * INVALID_PARAMETERS or ERROR_NOT_SIGNED_IN before any request is made. The token is only
     * tested for null here; the request body carries just the new password.
     */
    public ChangePasswordResponse changePassword(String password)
    {
        KLog.i(this, "KIWI_SDK", "Will perform change password request");
        if (password != null)
        {
            try
            {
                // Read inside the try, so an exception from the token store also gives
                // UNKNOWN_ERROR.
                String token = tokenStore.getToken();
                if (token != null)
                {
                    ChangePasswordRequest request = new ChangePasswordRequest();
                    request.withPassword(password);

                    Response httpResponse = RequestFactory.createRequest(context, "change-password",
                            new BasicUrlBuilder(endpoints.getUrl(ApiEndpoint.CHANGE_PASSWORD)).build()).withBody
                            (request, changePasswordBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                    if (!httpResponse.isSuccessful())
                    {
                        KLog.e(this, "KIWI_SDK", "Could not request to server for change password " +
                                "call. Error code: " + httpResponse.code());
                        return new ChangePasswordResponse(ChangePasswordStatus
                                .SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                    } else
                    {
                        ChangePasswordResponseBody body = httpResponse.body().asCustom
                                (changePasswordResponseUnmarshaller);
                        if (body != null)
                        {
                            KLog.i(this, "KIWI_SDK", "Change password request was completed. " +
                                    "Response was " + body.getStatus());

                            ChangePasswordStatus resultStatus;
                            // ERROR_INVALID_TOKEN becomes SERVER_ERROR_INVALID_TOKEN, and
                            // ERROR_MISSING_NEW_PASSWORD becomes INVALID_PARAMETERS, as a null
                            // password does. A null or unlisted status gives
                            // SERVER_ERROR_UNEXPECTED_RESPONSE.
                            ChangePasswordOperationStatus status = body.getStatus();
                            if (status != null)
                            {
                                switch (status)
                                {
                                    case SUCCESS:
                                        resultStatus = ChangePasswordStatus.SUCCESS;
                                        break;
                                    case ERROR_INVALID_TOKEN:
                                        resultStatus = ChangePasswordStatus.SERVER_ERROR_INVALID_TOKEN;
                                        break;
                                    case ERROR_MISSING_NEW_PASSWORD:
                                        resultStatus = ChangePasswordStatus.INVALID_PARAMETERS;
                                        break;
                                    default:
                                        resultStatus = ChangePasswordStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                                }
                            } else
                            {
                                resultStatus = ChangePasswordStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                            }

                            return new ChangePasswordResponse(resultStatus, body
                                    .getAuthenticationIntegrationStatus());

                        } else
                        {
                            KLog.e(this, "KIWI_SDK", "Error parsing response sent after change " +
                                    "password call. Response: " + httpResponse.body().asString());
                            return new ChangePasswordResponse(ChangePasswordStatus
                                    .SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                        }
                    }
                } else
                {
                    KLog.e(this, "KIWI_SDK", "Cannot perform change password call because user is" +
                            " not signed in");
                    return new ChangePasswordResponse(ChangePasswordStatus.ERROR_NOT_SIGNED_IN,
                            AuthenticationIntegrationStatus.NONE);
                }
            } catch (Exception e)
            {
                KLog.e(this, "KIWI_SDK", "Unexpected error while performing change password call" +
                        ".", e);
                return new ChangePasswordResponse(ChangePasswordStatus.UNKNOWN_ERROR,
                        AuthenticationIntegrationStatus.NONE);
            }
        } else
        {
            return new ChangePasswordResponse(ChangePasswordStatus.INVALID_PARAMETERS,
                    AuthenticationIntegrationStatus.NONE);
        }
    }

    /**
     * Sends the email together with the device language from UserInfo. Only a null email is
     * rejected before the request.
     */
    public ReSendConfirmationEmailResponse resendConfirmationEmail(String email)
    {
        if (email != null)
        {
            try
            {
                // Read inside the try, so a failure to get UserInfo becomes UNKNOWN_ERROR instead
                // of an exception reaching the caller.
                String language = userSession.getUserInfo().getDeviceLanguage();

                EmailPreferences request = new EmailPreferences();
                request.withEmail(email);
                request.withEmailLanguage(language);

                Response httpResponse = RequestFactory.createRequest(context, "resend-confirmation-email",
                        new BasicUrlBuilder(endpoints.getUrl(ApiEndpoint.RESEND_CONFIRMATION_EMAIL)).build()).withBody
                        (request, resendEmailBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                if (!httpResponse.isSuccessful())
                {
                    KLog.e(this, "KIWI_SDK", "Could not request to server for resend confirmation" +
                            " email call. Error code: " + httpResponse.code());
                    return new ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus
                            .SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                } else
                {
                    StatusHolder2 body = httpResponse.body().asCustom(resendEmailResponseUnmarshaller);
                    if (body != null)
                    {

                        KLog.i(this, "KIWI_SDK", "ReSend confirmation email request was completed. " +
                                "Response was " + body.getStatus());
                        ReSendConfirmationEmailResultStatus resultStatus;
                        // The server's ERROR_UNKNOWN maps to the same UNKNOWN_ERROR used for local
                        // exceptions, so the result alone does not tell the two apart.
                        // ERROR_MISSING_EMAIL becomes INVALID_PARAMETERS, as a null email does.
                        ResendEmailOperationStatus status = body.getStatus();
                        if (status != null)
                        {
                            switch (status)
                            {
                                case SUCCESS:
                                    resultStatus = ReSendConfirmationEmailResultStatus.SUCCESS;
                                    break;
                                case ERROR_MISSING_EMAIL:
                                    resultStatus = ReSendConfirmationEmailResultStatus
                                            .INVALID_PARAMETERS;
                                    break;
                                case ERROR_CREDENTIAL_NOT_FOUND:
                                    resultStatus = ReSendConfirmationEmailResultStatus
                                            .SERVER_ERROR_CREDENTIAL_NOT_FOUND;
                                    break;
                                case ERROR_CREDENTIAL_ALREADY_VALIDATED:
                                    resultStatus = ReSendConfirmationEmailResultStatus
                                            .SERVER_ERROR_CREDENTIAL_ALREADY_VALIDATED;
                                    break;
                                case ERROR_UNKNOWN:
                                    resultStatus = ReSendConfirmationEmailResultStatus.UNKNOWN_ERROR;
                                    break;
                                default:
                                    resultStatus = ReSendConfirmationEmailResultStatus
                                            .SERVER_ERROR_UNEXPECTED_RESPONSE;
                            }
                        } else
                        {
                            resultStatus = ReSendConfirmationEmailResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                        }

                        return new ReSendConfirmationEmailResponse(resultStatus,
                                body.getAuthenticationIntegrationStatus());
                    } else
                    {
                        KLog.e(this, "KIWI_SDK", "Error parsing response sent after reSending " +
                                "confirmation email. Response: " + httpResponse.body().asString());
                        return new ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus
                                .SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }
                }
            } catch (Exception e)
            {
                KLog.e(this, "KIWI_SDK", "Unexpected error while performing reSend confirmation " +
                        "email call.", e);
                return new ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus.UNKNOWN_ERROR,
                        AuthenticationIntegrationStatus.NONE);
            }
        } else
        {
            return new ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus.INVALID_PARAMETERS,
                    AuthenticationIntegrationStatus.NONE);
        }
    }

    /**
     * Asks the server, with a GET carrying the credential_key and platform query parameters,
     * whether a credential exists for a platform. A null or empty credential returns
     * INVALID_PARAMETERS with no request. An HTTP error, an undecodable body, a null status and an
     * unlisted status all become NETWORK_ERROR. Only thrown exceptions give UNKNOWN_ERROR.
     */
    public CheckCredentialExistsStatus checkCredentialExists(String credential, AuthenticationPlatform
            platform)
    {
        KLog.i(this, "KIWI_SDK", "Will check if credential " + credential + " exists for " +
                "platform " + platform);
        if (credential != null && !credential.isEmpty())
        {
            try
            {
                BasicUrlBuilder builder = new BasicUrlBuilder(endpoints.getUrl(ApiEndpoint
                        .CHECK_CREDENTIAL));
                builder.addQueryParameter("credential_key", credential);
                // The platform id becomes text through string concatenation; for example, an id of
                // 3 is sent as "3". A null platform throws here, inside the try, and gives
                // UNKNOWN_ERROR.
                builder.addQueryParameter("platform", "" + platform.getId());

                Response response = RequestFactory.createRequest(context, "check-credential",
                        builder.build()).doGet(new BasicRequestHandler());
                if (response.isSuccessful())
                {
                    CheckCredentialResponseBody body = response.body().asCustom
                            (checkCredentialResponseUnmarshaller);
                    if (body != null)
                    {
                        KLog.i(this, "KIWI_SDK", "Server returned " + body.getStatus() + " for " +
                                "checking if credential " + credential + " existed. Message returned: " +
                                body.getMessage());
                        CheckCredentialExistsStatus status;
                        CheckCredentialStatusTO statusTo = body.getStatus();
                        if (statusTo != null)
                        {
                            // ERROR_INVALID_PARAMETERS maps to the same INVALID_PARAMETERS as a
                            // missing credential. The server's UNKNOWN_ERROR becomes
                            // SERVER_ERROR_UNKNOWN, kept apart from the local UNKNOWN_ERROR.
                            switch (statusTo)
                            {
                                case CREDENTIAL_EXISTS:
                                    status = CheckCredentialExistsStatus.CREDENTIAL_EXISTS;
                                    break;
                                case CREDENTIAL_DOES_NOT_EXIST:
                                    status = CheckCredentialExistsStatus.CREDENTIAL_DOES_NOT_EXIST;
                                    break;
                                case ERROR_INVALID_PARAMETERS:
                                    status = CheckCredentialExistsStatus.INVALID_PARAMETERS;
                                    break;
                                case UNKNOWN_ERROR:
                                    status = CheckCredentialExistsStatus.SERVER_ERROR_UNKNOWN;
                                    break;
                                default:
                                    status = CheckCredentialExistsStatus.NETWORK_ERROR;
                            }

                        } else
                        {
                            // A body without a status is reported the same way as a failed
                            // request.
                            status = CheckCredentialExistsStatus.NETWORK_ERROR;
                        }

                        return status;

                    } else
                    {
                        KLog.e(this, "KIWI_SDK", "Error parsing checkCredential response");
                        return CheckCredentialExistsStatus.NETWORK_ERROR;
                    }
                } else
                {
                    KLog.e(this, "KIWI_SDK", "Error requesting for check credential to Kiwi " +
                            "server.");
                    return CheckCredentialExistsStatus.NETWORK_ERROR;
                }
            } catch (Exception e)
            {
                KLog.e(this, "KIWI_SDK", ErrorFormatter.format(e, new StringBuilder(
                        "Exception while checking if credential existed. Error: ")));
                return CheckCredentialExistsStatus.UNKNOWN_ERROR;
            }
        } else
        {
            KLog.e(this, "KIWI_SDK", "Missing credential, cant check if exists.");
            return CheckCredentialExistsStatus.INVALID_PARAMETERS;
        }
    }

    /**
     * Posts an email and password credential with the user id and app install id.
     * PlatformMagicTokenAuth is built as in signUpWithEmail, and SessionRequestInfo gets the same
     * fields as a sign-up request. Unlike the other methods, every branch stores its result in one
     * variable that is returned at the end.
     */
    public LinkAccountCredentialResponse linkAccountCredential(String email, String password, boolean
            keepLogged)
    {
        KLog.i(this, "KIWI_SDK", "About to linkAccountCredential with email and password");
        String deviceLanguage = userSession.getUserInfo().getDeviceLanguage();
        ReportingConfig requestValidator = new PlatformMagicTokenAuth(email, password,
                deviceLanguage, keepLogged);

        LinkAccountCredentialResponse response;
        if (requestValidator.isEnabled())
        {
            // UserInfo is read a second time here; the first read above supplied only the device
            // language.
            UserInfo info = userSession.getUserInfo();

            SessionRequestInfo request = new SessionRequestInfo();
            request.withUserId(info.getUserId());
            request.withAppInstallId(info.getAppInstallId());
            request.withAuthenticationPlatformId(requestValidator.getLimit());
            request.withCredentials(requestValidator.getHeaders());
            request.withExtraInfo(requestValidator.getParams());

            try
            {
                Response httpResponse = RequestFactory.createRequest(context, "link-account-credential",
                        new BasicUrlBuilder(endpoints.getUrl(ApiEndpoint.LINK_ACCOUNT_CREDENTIAL)).build()).withBody
                        (request, linkAccountBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
                if (!httpResponse.isSuccessful())
                {
                    KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to " +
                            "linkAccountCredential. Error code = " + httpResponse.code());
                    response = new LinkAccountCredentialResponse(LinkAccountCredentialResultStatus
                            .SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                } else
                {
                    LinkAccountResponseBody body = httpResponse.body().asCustom
                            (linkAccountResponseUnmarshaller);
                    if (body != null)
                    {
                        KLog.i(this, "KIWI_SDK", "Link account request was completed. Response " +
                                "was " + (body.getLinkAccountCredentialOperationStatus()));

                        LinkAccountCredentialResultStatus resultStatus;
                        // ERROR_INVALID_CREDENTIAL is reported as SERVER_UNKNOWN_ERROR rather than
                        // a status of its own. ERROR_INVALID_TOKEN, ERROR_CREDENTIAL_ALREADY_USED
                        // and ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM keep their names.
                        // A null or unlisted status gives SERVER_ERROR_UNEXPECTED_RESPONSE.
                        LinkAccountCredentialOperationStatus status = body
                                .getLinkAccountCredentialOperationStatus();
                        if (status != null)
                        {
                            switch (status)
                            {
                                case SUCCESS:
                                    resultStatus = LinkAccountCredentialResultStatus.SUCCESS;
                                    break;
                                case ERROR_INVALID_TOKEN:
                                    resultStatus = LinkAccountCredentialResultStatus.ERROR_INVALID_TOKEN;
                                    break;
                                case ERROR_CREDENTIAL_ALREADY_USED:
                                    resultStatus = LinkAccountCredentialResultStatus
                                            .ERROR_CREDENTIAL_ALREADY_USED;
                                    break;
                                case ERROR_INVALID_CREDENTIAL:
                                    resultStatus = LinkAccountCredentialResultStatus.SERVER_UNKNOWN_ERROR;
                                    break;
                                case ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM:
                                    resultStatus = LinkAccountCredentialResultStatus
                                            .ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM;
                                    break;
                                default:
                                    resultStatus = LinkAccountCredentialResultStatus
                                            .SERVER_ERROR_UNEXPECTED_RESPONSE;
                            }
                        } else
                        {
                            resultStatus = LinkAccountCredentialResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                        }

                        response = new LinkAccountCredentialResponse(resultStatus, body
                                .getAuthenticationIntegrationStatus());
                    } else
                    {
                        KLog.e(this, "KIWI_SDK", "Could not parse response from server on a " +
                                "linkAccountCredential call");
                        response = new LinkAccountCredentialResponse(LinkAccountCredentialResultStatus
                                .SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }
                }
            } catch (Exception e)
            {
                // Exceptions here give SERVER_UNKNOWN_ERROR, the same status as
                // ERROR_INVALID_CREDENTIAL from the server, where the other methods use
                // UNKNOWN_ERROR.
                String errorMsg = "Unexpected error while making Link Account call. Error: ";
                KLog.e(this, "KIWI_SDK", ErrorFormatter.format(e, new StringBuilder(errorMsg)));
                response = new LinkAccountCredentialResponse(LinkAccountCredentialResultStatus.SERVER_UNKNOWN_ERROR,
                        AuthenticationIntegrationStatus.NONE);
            }
        } else
        {
            KLog.e(this, "KIWI_SDK", "Error while making Link Account call. Invalid parameters");
            response = new LinkAccountCredentialResponse(LinkAccountCredentialResultStatus.INVALID_PARAMETERS,
                    AuthenticationIntegrationStatus.NONE);
        }
        // Every branch above assigns a new response object before this single return.
        return response;
    }
}
