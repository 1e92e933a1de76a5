/*
 * Sends each account operation (email and Facebook sign-in, sign-up, password reset, email
 * verification, profile fetch and profile update) as a JSON POST to an endpoint URL looked up in
 * SettingsStore, and returns the outcome as a status-bearing response object instead of throwing.
 * Each operation reads UserInfo from ProfileStorage, builds a transfer object and posts it with
 * the GZIP_IF_BETTER policy. It then resolves three outcomes in order: an unsuccessful HTTP reply
 * becomes ERROR_NETWORK_ERROR, a body that unmarshals to null becomes
 * ERROR_PARSING_SERVER_RESPONSE, and otherwise the server's raw status is mapped to the SDK enum.
 * Every public operation method turns any exception into UNKNOWN_ERROR. The only store write is
 * the account profile that a successful sign-in saves into LocalAccountStore.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponseStatus;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtForgotPasswordResultStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtGetProfileResponseStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtSignInResultStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtSignUpResponseStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtUpdateProfileResultStatusTO;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtVerifyEmailResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import app.kiwi.ErrorFormatter;

public class SbtAuthManager {
    /**
     * Holds the lazily created shared instance; getInstance creates a new one only while this is
     * null.
     */
    public static SbtAuthManager instance;
    private final Context context;
    /**
     * Read afresh on every call for the UserInfo whose install and user ids go into, or are handed
     * to the builders of, each request body.
     */
    private final ProfileStorage userInfoStore;
    /**
     * Resolves each ApiEndpoint constant to the URL that the matching request is posted to.
     */
    private final SettingsStore urlStore;
    /**
     * Written only by performSignIn, after a SUCCESS reply that carries an account profile.
     */
    private final LocalAccountStore profileStore;
    /**
     * Only read, by getProfile, to check that a login token exists before any network call.
     */
    private final AuthTokenManager tokenStore;

    /**
     * Private so instances come only from getInstance; each collaborating store is fetched through
     * its own getInstance with the same Context.
     */
    private SbtAuthManager(Context context) {
        this.context = context;
        this.userInfoStore = ProfileStorage.getInstance(context);
        this.urlStore = SettingsStore.getInstance(context);
        this.profileStore = LocalAccountStore.getInstance(context);
        this.tokenStore = AuthTokenManager.getInstance(context);
    }

    /**
     * Shared by signIn and signInWithFacebook, which catch anything thrown here. Outcomes in
     * order: an unsuccessful HTTP reply gives ERROR_NETWORK_ERROR with the response code in the
     * message; a null unmarshalled body gives ERROR_PARSING_SERVER_RESPONSE; a non-SUCCESS server
     * status is passed through with the server's message; SUCCESS without an account profile is
     * downgraded to ERROR_PARSING_SERVER_RESPONSE. Callers can therefore rely on a profile being
     * present whenever the status is SUCCESS.
     */
    private SbtSignInResponse performSignIn(SbtSignInRequest request) {
        // The request is named sbt-sign-in and its body is produced by the request class's own
        // marshaller.
        Response res = RequestFactory.createRequest(this.context, "sbt-sign-in", new BasicUrlBuilder(this.urlStore.getUrl(ApiEndpoint.SBT_SIGN_IN)).build()).withBody(request, SbtSignInRequest.signInRequestTORequestBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
        if (res.isSuccessful()) {
            SbtSignInResponse2 responseTO = res.body().asCustom(SbtSignInResponse2.responseBodyUnmarshaller);
            if (responseTO != null) {
                KLog.i(this, "KIWI_SDK", "SBT SignIn request was completed. Response was " + responseTO);
                // Converts the raw status carried by the transfer object into the SDK's
                // SbtSignInResultStatus enum.
                SbtSignInResultStatus status = SbtSignInResultStatusTO.parseStatusTO(responseTO.getStatus());
                if (status == SbtSignInResultStatus.SUCCESS) {
                    if (responseTO.getAccountProfile() != null) {
                        KLog.i(this, "KIWI_SDK", "Saving account profile");
                        // The profile is stored before the response is built, so by the time
                        // SUCCESS is returned LocalAccountStore already holds the same profile
                        // object the caller receives.
                        this.profileStore.setAccountProfile(responseTO.getAccountProfile());
                        return new SbtSignInResponse().withStatus(status).withStatusMessage(responseTO.getStatusMessage()).withAccountProfile(responseTO.getAccountProfile());
                    }
                    // A SUCCESS reply lacking a profile is reported as a malformed reply, and
                    // nothing is stored.
                    return new SbtSignInResponse().withStatus(SbtSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE).withStatusMessage("Error parsing server response");
                }
                // Non-success statuses carry no profile and leave the local store untouched.
                return new SbtSignInResponse().withStatus(status).withStatusMessage(responseTO.getStatusMessage());
            }
            KLog.e(this, "KIWI_SDK", "Could not parse response from server on a sbt signIn call");
            return new SbtSignInResponse(SbtSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE, "Could not parse response from server on a sbt signIn call");
        }
        // Reached for any reply that isSuccessful rejects; for example, a reply with code 500
        // yields a message ending "Error code = 500".
        KLog.e(this, "KIWI_SDK", new StringBuilder().append("Error while trying to connect to server to sbt sign in. Error code = ").append(res.code()).toString());
        return new SbtSignInResponse(SbtSignInResultStatus.ERROR_NETWORK_ERROR, new StringBuilder().append("Error while trying to connect to server to sbt sign in. Error code = ").append(res.code()).toString());
    }

    /**
     * Shared by signUp and signUpWithFacebook. Unlike performSignIn it stores nothing: every
     * parsed reply, SUCCESS included, is returned as the mapped status plus the server's message.
     * HTTP failure and an unparseable body map to the same two error statuses as sign-in.
     */
    private SbtSignUpResponse performSignUp(SbtSignUpRequestTO request) {
        Response res = RequestFactory.createRequest(this.context, "sbt-sign-up", new BasicUrlBuilder(this.urlStore.getUrl(ApiEndpoint.SBT_SIGN_UP)).build()).withBody(request, SbtSignUpRequestTO.signUpRequestTORequestBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
        if (res.isSuccessful()) {
            SignUpResponse2 responseTO = res.body().asCustom(SignUpResponse2.responseBodyUnmarshaller);
            if (responseTO != null) {
                KLog.i(this, "KIWI_SDK", "SBT SignUp request was completed. Response was " + responseTO);
                return new SbtSignUpResponse(SbtSignUpResponseStatusTO.parseStatusTO(responseTO.getStatus()), responseTO.getStatusMessage());
            }
            KLog.e(this, "KIWI_SDK", "Could not parse response from server on a sbt signUp call");
            return new SbtSignUpResponse(SbtSignUpResultStatus.ERROR_PARSING_SERVER_RESPONSE, "Could not parse response from server on a sbt signUp call");
        }
        KLog.e(this, "KIWI_SDK", new StringBuilder().append("Error while trying to connect to server to sbt sign up. Error code = ").append(res.code()).toString());
        return new SbtSignUpResponse(SbtSignUpResultStatus.ERROR_NETWORK_ERROR, new StringBuilder().append("Error while trying to connect to server to sbt sign up. Error code = ").append(res.code()).toString());
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The Context from the
     * first call is kept for the life of the instance, and Context arguments on later calls are
     * ignored.
     */
    public static synchronized SbtAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new SbtAuthManager(context);
        }
        return instance;
    }

    /**
     * Reuses VerifyEmailRequestTO, the same body type verifyEmail sends, but posts it to the
     * SBT_FORGOT_PASSWORD endpoint and reads the reply as ForgotPasswordResponse2. Any exception,
     * including one from reading UserInfo, is returned as UNKNOWN_ERROR with a message built by
     * ErrorFormatter.
     */
    public SbtForgotPasswordResponse forgotPassword(String email) {
        KLog.i(this, "KIWI_SDK", "About to perform SBT forgot password");
        try {
            // Supplies the install id and user id that are sent alongside the email address.
            UserInfo userInfo = this.userInfoStore.getUserInfo();
            VerifyEmailRequestTO requestTO = new VerifyEmailRequestTO();
            requestTO.setAppInstallId(userInfo.getAppInstallId());
            requestTO.setUserId(userInfo.getUserId());
            requestTO.setEmail(email);
            Response res = RequestFactory.createRequest(this.context, "sbt-forgot-password", new BasicUrlBuilder(this.urlStore.getUrl(ApiEndpoint.SBT_FORGOT_PASSWORD)).build()).withBody(requestTO, VerifyEmailRequestTO.requestTOJsonBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
            if (res.isSuccessful()) {
                ForgotPasswordResponse2 responseTO = res.body().asCustom(ForgotPasswordResponse2.responseBodyUnmarshaller);
                if (responseTO != null) {
                    KLog.i(this, "KIWI_SDK", "SBT forgot password request was completed. Response was " + responseTO);
                    // The server's raw status is mapped to the SDK enum and returned with the
                    // server's own message, whatever the status.
                    SbtForgotPasswordResultStatus status = SbtForgotPasswordResultStatusTO.parseStatusTO(responseTO.getStatus());
                    return new SbtForgotPasswordResponse(status, responseTO.getStatusMessage());
                }
                KLog.e(this, "KIWI_SDK", "Could not parse response from server on a sbt forgot password call");
                return new SbtForgotPasswordResponse(SbtForgotPasswordResultStatus.ERROR_PARSING_SERVER_RESPONSE, "Could not parse response from server on a sbt forgot password call");
            }
            KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to sbt forgot password. Error code = " + res.code());
            return new SbtForgotPasswordResponse(SbtForgotPasswordResultStatus.ERROR_NETWORK_ERROR, "Error while trying to connect to server to sbt forgot password. Error code = " + res.code());
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error happened while performing SBT forgot password. Error: {0}", e.getMessage());
            return new SbtForgotPasswordResponse(SbtForgotPasswordResultStatus.UNKNOWN_ERROR, ErrorFormatter.format(e, new StringBuilder().append("Unknown error happened trying to perform forgot password. Error: ")));
        }
    }

    /**
     * Needs a prior login: a null or empty token returns ERROR_NOT_LOGGED_IN at once, with no
     * request sent. The token only gates the call here; the body built below carries just the
     * install and user ids.
     */
    public SbtGetProfileResponse getProfile() {
        KLog.i(this, "KIWI_SDK", "About to perform SBT getUserProfile");
        try {
            String token = this.tokenStore.getToken();
            if ((token == null) || (token.isEmpty())) {
                return new SbtGetProfileResponse().withStatus(SbtGetProfileResultStatus.ERROR_NOT_LOGGED_IN).withStatusMessage("Needs to perform log in before fetching SBT profile");
            }
            UserInfo userInfo = this.userInfoStore.getUserInfo();
            IdentifyUserRequest requestTO = new IdentifyUserRequest();
            requestTO.setAppInstallId(userInfo.getAppInstallId());
            requestTO.setUserId(userInfo.getUserId());
            // Posted under the name sbt-get-profile with the IdentifyUserRequest marshaller.
            Response res = RequestFactory.createRequest(this.context, "sbt-get-profile", new BasicUrlBuilder(this.urlStore.getUrl(ApiEndpoint.SBT_GET_PROFILE)).build()).withBody(requestTO, IdentifyUserRequest.requestTOJsonBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
            if (res.isSuccessful()) {
                SbtProfileResponse responseTO = res.body().asCustom(SbtProfileResponse.responseBodyUnmarshaller);
                if (responseTO != null) {
                    KLog.i(this, "KIWI_SDK", "SBT getProfile request was completed. Response was " + responseTO);
                    SbtGetProfileResultStatus status = SbtGetProfileResponseStatusTO.parseStatusTO(responseTO.getStatus());
                    // Only a SUCCESS reply builds a profile and attaches the user hash; any other
                    // status returns just the status and message.
                    if (status == SbtGetProfileResultStatus.SUCCESS) {
                        return new SbtGetProfileResponse().withProfile(SbtProfileResponse.buildSbtProfile(responseTO)).withUserHash(responseTO.getUserHash()).withStatus(status).withStatusMessage(responseTO.getStatusMessage());
                    }
                    return new SbtGetProfileResponse().withStatus(status).withStatusMessage(responseTO.getStatusMessage());
                }
                KLog.e(this, "KIWI_SDK", "Could not parse response from server on a sbt get profile call");
                return new SbtGetProfileResponse(SbtGetProfileResultStatus.ERROR_PARSING_SERVER_RESPONSE, "Could not parse response from server on a sbt get profile call");
            }
            KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to sbt get profile. Error code = " + res.code());
            return new SbtGetProfileResponse(SbtGetProfileResultStatus.ERROR_NETWORK_ERROR, "Error while trying to connect to server to sbt get profile. Error code = " + res.code());
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error happened while performing SBT getProfile. Error: {0}", e.getMessage());
            return new SbtGetProfileResponse(SbtGetProfileResultStatus.UNKNOWN_ERROR, ErrorFormatter.format(e, new StringBuilder().append("Unknown error happened trying to perform getProfile. Error: ")));
        }
    }

    /**
     * Builds the request from the credentials plus the current UserInfo and defers to
     * performSignIn. A failure while building or posting becomes UNKNOWN_ERROR instead of
     * propagating.
     */
    public SbtSignInResponse signIn(String email, String password) {
        KLog.i(this, "KIWI_SDK", "About to perform SBT signIn with email = {0}", email);
        try {
            SbtSignInResponse response = performSignIn(SbtSignInRequest.buildFromSbtSignInRequest(email, password, this.userInfoStore.getUserInfo()));
            return response;
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error happened while performing SBT signIn. Error: {0}", e.getMessage());
            return new SbtSignInResponse(SbtSignInResultStatus.UNKNOWN_ERROR, ErrorFormatter.format(e, new StringBuilder().append("Unknown error happened trying to perform signIn. Error: ")));
        }
    }

    /**
     * Same flow as signIn, but the request is built from the Facebook token, Facebook id and
     * email.
     */
    public SbtSignInResponse signInWithFacebook(String facebookToken, String facebookId, String email) {
        KLog.i(this, "KIWI_SDK", "About to perform SBT signIn with facebokId = {0}, email = {1}, token = {3},", facebookId, email, facebookToken);
        try {
            SbtSignInResponse response = performSignIn(SbtSignInRequest.buildFromSbtSignInRequestWithFacebook(facebookToken, facebookId, email, this.userInfoStore.getUserInfo()));
            return response;
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error happened while performing SBT signIn. Error: {0}", e.getMessage());
            return new SbtSignInResponse(SbtSignInResultStatus.UNKNOWN_ERROR, ErrorFormatter.format(e, new StringBuilder().append("Unknown error happened trying to perform signIn. Error: ")));
        }
    }

    /**
     * Converts the public request into a transfer object using the current UserInfo, then defers
     * to performSignUp for posting and status mapping.
     */
    public SbtSignUpResponse signUp(SbtSignUpRequest request) {
        KLog.i(this, "KIWI_SDK", "About to perform SBT signUp with request = {0}", request);
        try {
            SbtSignUpResponse response = performSignUp(SbtSignUpRequestTO.buildFromSbtSignUpRequest(request, this.userInfoStore.getUserInfo()));
            return response;
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error happened while performing SBT signUp. Error: {0}", e.getMessage());
            return new SbtSignUpResponse(SbtSignUpResultStatus.UNKNOWN_ERROR, ErrorFormatter.format(e, new StringBuilder().append("Unknown error happened trying to perform signUp. Error: ")));
        }
    }

    /**
     * Fills the transfer object field by field instead of using buildFromSbtSignUpRequest. It
     * marks the social platform as FACEBOOK and attaches the Facebook id, profile image URL and
     * access token alongside the install and user ids.
     */
    public SbtSignUpResponse signUpWithFacebook(String facebookToken, String facebookId, String name, String email, String profileImageUrl) {
        // The access token is masked so it never reaches the log.
        KLog.i(this, "KIWI_SDK", "About to perform SBT facebook signUp with for facebookId = {0},email = {1}, name = {2}, profileImageUrl = {3}, facebookToken = {4}", facebookId, email, name, profileImageUrl, "***");
        try {
            UserInfo userInfo = this.userInfoStore.getUserInfo();
            SbtSignUpRequestTO requestTO = new SbtSignUpRequestTO();
            requestTO.setAppInstallId(userInfo.getAppInstallId());
            requestTO.setUserId(userInfo.getUserId());
            requestTO.setEmail(email);
            requestTO.setName(name);
            requestTO.setSocialId(facebookId);
            requestTO.setSocialPlatform(SbtSocialPlatform.FACEBOOK);
            requestTO.setSocialProfileImage(profileImageUrl);
            requestTO.setSocialAccessToken(facebookToken);
            // Shares performSignUp with signUp, so both paths report status the same way.
            SbtSignUpResponse response = performSignUp(requestTO);
            return response;
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error happened while performing SBT signUp. Error: {0}", e.getMessage());
            return new SbtSignUpResponse(SbtSignUpResultStatus.UNKNOWN_ERROR, ErrorFormatter.format(e, new StringBuilder().append("Unknown error happened trying to perform signUp. Error: ")));
        }
    }

    /**
     * Every parsed reply returns the mapped status and the server's message. The account profile
     * saved in LocalAccountStore at sign-in is not changed here, even on success.
     */
    public SbtUpdateProfileResponse updateProfile(SbtUpdateProfileRequest request) {
        KLog.i(this, "KIWI_SDK", "About to perform SBT update profile for request: {}", request);
        try {
            // The builder receives both the public request and the current UserInfo.
            ProfileUpdateRequest requestTO = ProfileUpdateRequest.buildFromSbtUpdateProfileRequest(request, this.userInfoStore.getUserInfo());
            Response res = RequestFactory.createRequest(this.context, "sbt-update-profile", new BasicUrlBuilder(this.urlStore.getUrl(ApiEndpoint.SBT_UPDATE_PROFILE)).build()).withBody(requestTO, ProfileUpdateRequest.requestTOJsonBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
            if (res.isSuccessful()) {
                ProfileUpdateResponse responseTO = res.body().asCustom(ProfileUpdateResponse.responseBodyUnmarshaller);
                if (responseTO != null) {
                    KLog.i(this, "KIWI_SDK", "SBT update profile request was completed. Response was " + responseTO);
                    SbtUpdateProfileResultStatus status = SbtUpdateProfileResultStatusTO.parseStatusTO(responseTO.getStatus());
                    return new SbtUpdateProfileResponse(status, responseTO.getStatusMessage());
                }
                KLog.e(this, "KIWI_SDK", "Could not parse response from server on a sbt update profile call");
                return new SbtUpdateProfileResponse(SbtUpdateProfileResultStatus.ERROR_PARSING_SERVER_RESPONSE, "Could not parse response from server on a sbt update profile call");
            }
            KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to sbt update profile. Error code = " + res.code());
            return new SbtUpdateProfileResponse(SbtUpdateProfileResultStatus.ERROR_NETWORK_ERROR, "Error while trying to connect to server to sbt update profile. Error code = " + res.code());
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error happened while performing SBT update profile. Error: {0}", e.getMessage());
            return new SbtUpdateProfileResponse(SbtUpdateProfileResultStatus.UNKNOWN_ERROR, ErrorFormatter.format(e, new StringBuilder().append("Unknown error happened trying to perform update profile. Error: ")));
        }
    }

    /**
     * The only method here whose parsed reply also carries a platform value from the server,
     * passed as the third constructor argument. The network and parsing error paths use a
     * two-argument constructor without it.
     */
    public SbtVerifyEmailResponse verifyEmail(String userEmail) {
        KLog.i(this, "KIWI_SDK", "About to perform SBT verify email for email = {0}", userEmail);
        try {
            UserInfo userInfo = this.userInfoStore.getUserInfo();
            VerifyEmailRequestTO requestTO = new VerifyEmailRequestTO();
            requestTO.setAppInstallId(userInfo.getAppInstallId());
            requestTO.setUserId(userInfo.getUserId());
            requestTO.setEmail(userEmail);
            Response res = RequestFactory.createRequest(this.context, "sbt-verify-email", new BasicUrlBuilder(this.urlStore.getUrl(ApiEndpoint.SBT_VERIFY_EMAIL)).build()).withBody(requestTO, VerifyEmailRequestTO.requestTOJsonBodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
            if (res.isSuccessful()) {
                SbtVerifyEmailResponseTO responseTO = res.body().asCustom(SbtVerifyEmailResponseTO.responseBodyUnmarshaller);
                if (responseTO != null) {
                    KLog.i(this, "KIWI_SDK", "SBT verify email request was completed. Response was " + responseTO);
                    SbtVerifyEmailResponseStatus status = SbtVerifyEmailResultStatusTO.parseStatusTO(responseTO.getStatus());
                    // Platform is returned for every parsed status, not only for SUCCESS.
                    return new SbtVerifyEmailResponse(status, responseTO.getStatusMessage(), responseTO.getPlatform());
                }
                KLog.e(this, "KIWI_SDK", "Could not parse response from server on a sbt verify email call");
                return new SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus.ERROR_PARSING_SERVER_RESPONSE, "Could not parse response from server on a sbt verify email call");
            }
            KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to sbt verify email. Error code = " + res.code());
            return new SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus.ERROR_NETWORK_ERROR, "Error while trying to connect to server to sbt verify email. Error code = " + res.code());
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error happened while performing SBT verify email. Error: {0}", e.getMessage());
            return new SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus.UNKNOWN_ERROR, ErrorFormatter.format(e, new StringBuilder().append("Unknown error happened trying to perform verify email. Error: ")));
        }
    }
}
