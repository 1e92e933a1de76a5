/*
 * Implements the SDK's authentication interface by running each operation as a task on
 * BackgroundExecutor and delegating it, mostly to the shared AuthClient and, for magic tokens, to
 * PlatformMagicTokenAuth. Email, social, token-refresh, logout and credential-check calls return a
 * Future holding the delegate's result. MSISDN sign-in and sign-up, and token sign-in, return
 * nothing and instead report through a listener or callback from inside the background task. The
 * static notify helpers send a response to onSuccess or onError by its status, and they log rather
 * than rethrow any failure in that delivery. The sbt, tim, uol and playPhone sub-managers are
 * created once in the constructor and handed out unchanged by their accessors.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationPlayPhoneManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationSbtManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationTimManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationUolManagement;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.RefreshTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenCallback;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;
import com.drabeza.kiwi.sdk.util.Carrier;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class AuthenticationManager implements KiwiAuthenticationManagement {
    /**
     * Shared AuthClient instance; every operation here except signInWithMagicToken and the
     * sub-manager accessors delegates to it.
     */
    final AuthClient authService;
    private final PlatformMagicTokenAuth magicTokenAuth;
    private final KiwiAuthenticationPlayPhoneManagement playPhoneManager;
    private final KiwiAuthenticationSbtManagement sbtManager;
    private final KiwiAuthenticationTimManagement timManager;
    private final KiwiAuthenticationUolManagement uolManager;
    /**
     * Read only by signInWithAuthToken, to attach the locally stored account profile to a
     * successful response.
     */
    private final AccountManager2 accountProfileCache;

    /**
     * Services come from their shared getInstance methods, but the four sub-managers are built
     * with new, so each AuthenticationManager gets its own set of them.
     */
    public AuthenticationManager(Context context) {
        this.authService = AuthClient.getInstance(context);
        this.magicTokenAuth = PlatformMagicTokenAuth.getInstance(context);
        ProfileFetcher.getInstance(context);
        this.accountProfileCache = AccountManager2.getInstance(context);
        this.sbtManager = new SbtManager(context);
        this.timManager = new TimAuthenticationManager2(context);
        this.uolManager = new UolAuthenticationManagement(context);
        this.playPhoneManager = new PlayPhoneManager(context);
    }

    /**
     * Wraps checkCredentialExists in a background task; the credential string is passed through as
     * is, and the platform value says which kind of credential it is.
     */
    private Future<CheckCredentialExistsStatus> checkExists(final String credential, final AuthenticationPlatform platform) {
        return BackgroundExecutor.submit(new Callable<CheckCredentialExistsStatus>() {
            public CheckCredentialExistsStatus call() throws Exception {
                return AuthenticationManager.this.authService.checkCredentialExists(credential, platform);
            }
        });
    }

    /**
     * Delivers an MSISDN sign-in response to its listener: SUCCESS goes to onSuccess and every
     * other status goes to onError. Any Exception thrown while reading the status or running the
     * listener is caught and logged. A null listener is only noticed when its NullPointerException
     * reaches the catch, which then logs the response.
     */
    static void notifySignInResult(AuthenticationManager authManager, SignInResponse signInResponse, MsisdnPinAuthenticationSignInListener msisdnPinAuthenticationSignInListener) {
        authManager.getClass();
        try {
            switch (signInResponse.getSignInResultStatus()) {
                case SUCCESS:
                    msisdnPinAuthenticationSignInListener.onSuccess(signInResponse);
                    break;
                default:
                    msisdnPinAuthenticationSignInListener.onError(signInResponse);
                    break;
            }
        } catch (Exception e) {
            if (msisdnPinAuthenticationSignInListener == null) {
                KLog.e(authManager, "KIWI_SDK", "Null listener sent. Kiwi is unable to report the response. SignInResponse was {0}", signInResponse);
            } else {
                KLog.e(authManager, "KIWI_SDK", "An error happened inside listener's process of the response. SignInResponse was " + signInResponse, signInResponse, e);
            }
        }
    }

    /**
     * Reports a token sign-in failure status. A null callback is logged instead of called, and an
     * exception from onError is caught and logged with its message, so it does not propagate into
     * the background task.
     */
    static void notifySignInWithTokenError(AuthenticationManager authManager, SignInWithTokenResultStatus signInWithTokenResultStatus, SignInWithTokenCallback signInWithTokenCallback) {
        authManager.getClass();
        if (signInWithTokenCallback != null) {
            try {
                signInWithTokenCallback.onError(signInWithTokenResultStatus);
            } catch (Exception e) {
                KLog.e(authManager, "KIWI_SDK", "Callback's onError throwed an exception while processing status = {0}.Error = {1}", signInWithTokenResultStatus, e.getMessage());
            }
        } else {
            KLog.e(authManager, "KIWI_SDK", "Cant call sigInInWithToken onError. Callback sent was null");
        }
    }

    /**
     * Sign-up counterpart of notifySignInResult, with the same routing by status and the same
     * catch-and-log handling of null or failing listeners.
     */
    static void notifySignUpResult(AuthenticationManager authManager, SignUpResponse signUpResponse, MsisdnPinAuthenticationSignUpListener msisdnPinAuthenticationSignUpListener) {
        authManager.getClass();
        try {
            switch (signUpResponse.getSignUpResultStatus()) {
                case SUCCESS:
                    msisdnPinAuthenticationSignUpListener.onSuccess(signUpResponse);
                    break;
                default:
                    msisdnPinAuthenticationSignUpListener.onError(signUpResponse);
                    break;
            }
        } catch (Exception e) {
            if (msisdnPinAuthenticationSignUpListener == null) {
                KLog.e(authManager, "KIWI_SDK", "Null listener sent. Kiwi is unable to report the response. SignUpResponse was {0}", signUpResponse);
            } else {
                KLog.e(authManager, "KIWI_SDK", "An error happened inside listener's process of the response. SignUpResponse was " + signUpResponse, signUpResponse, e);
            }
        }
    }

    @Override
    public Future<CheckCredentialExistsStatus> checkEmailExists(String email) {
        return checkExists(email, AuthenticationPlatform.EMAIL_PASSWORD);
    }

    @Override
    public Future<CheckCredentialExistsStatus> checkFacebookIdExists(String fbId) {
        return checkExists(fbId, AuthenticationPlatform.FACEBOOK);
    }

    @Override
    public Future<CheckCredentialExistsStatus> checkMsisdnExists(Long l) {
        // A null msisdn is sent as an empty string instead of failing in toString; otherwise the
        // number is sent as its decimal text, e.g. 12345L becomes "12345".
        return checkExists(l != null ? l.toString() : "", AuthenticationPlatform.MSISDN_PIN);
    }

    /**
     * Same as the three-argument overload called with requiresVerification set to false.
     */
    @Override
    public Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(final String email, final String password) {
        return BackgroundExecutor.submit(new Callable<LinkAccountCredentialResponse>() {
            public LinkAccountCredentialResponse call() throws Exception {
                return AuthenticationManager.this.authService.linkAccountCredential(email, password, false);
            }
        });
    }

    /**
     * Like the other Future-returning methods, this only queues the work; the caller must call get
     * on the Future to wait for the status.
     */
    @Override
    public Future<LogoutResultStatus> logout() {
        return BackgroundExecutor.submit(new Callable<LogoutResultStatus>() {
            public LogoutResultStatus call() throws Exception {
                return AuthenticationManager.this.authService.logout();
            }
        });
    }

    /**
     * Returns the PlayPhoneManager built in the constructor, the same object on every call.
     */
    @Override
    public KiwiAuthenticationPlayPhoneManagement playPhone() {
        return playPhoneManager;
    }

    @Override
    public Future<RefreshTokenResultStatus> refreshToken() {
        return BackgroundExecutor.submit(new Callable<RefreshTokenResultStatus>() {
            public RefreshTokenResultStatus call() throws Exception {
                return AuthenticationManager.this.authService.refreshToken();
            }
        });
    }

    /**
     * The token comes from AuthClient.getToken, which is called inside the background task rather
     * than on the calling thread.
     */
    @Override
    public Future<String> retrieveAuthenticationToken() {
        return BackgroundExecutor.submit(new Callable<String>() {
            public String call() throws Exception {
                return AuthenticationManager.this.authService.getToken();
            }
        });
    }

    @Override
    public KiwiAuthenticationSbtManagement sbt() {
        return sbtManager;
    }

    /**
     * Callback version of token sign-in with no Future. SUCCESS and
     * SUCCESS_ALREADY_LOGGED_TO_TOKEN both count as success. Any other status goes to onError, and
     * any exception from the sign-in or from building the response goes to onError as
     * UNKNOWN_ERROR.
     */
    @Override
    public void signInWithAuthToken(final String token, final SignInWithTokenCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    SignInWithTokenResultStatus signInWithTokenResultStatus = AuthenticationManager.this.authService.signInWithToken(token);
                    if (signInWithTokenResultStatus == SignInWithTokenResultStatus.SUCCESS || signInWithTokenResultStatus == SignInWithTokenResultStatus.SUCCESS_ALREADY_LOGGED_TO_TOKEN) {
                        // The account profile is taken from the local cache after signInWithToken
                        // has returned, and it is attached together with the status that was
                        // reached.
                        SignInWithTokenResponse response = new SignInWithTokenResponse().withStatus(signInWithTokenResultStatus).withAccountProfile(AuthenticationManager.this.accountProfileCache.getLocalAccountProfile());
                        AuthenticationManager authenticationManager = AuthenticationManager.this;
                        SignInWithTokenCallback callbackToNotify = callback;
                        authenticationManager.getClass();
                        if (callbackToNotify != null) {
                            // onSuccess has its own catch so that an exception it throws is only
                            // logged; without it, the outer catch would also send onError with
                            // UNKNOWN_ERROR after a success.
                            try {
                                callbackToNotify.onSuccess(response);
                                return;
                            } catch (Exception e) {
                                KLog.e(authenticationManager, "KIWI_SDK", "Callback's onSuccess throwed an exception while processing response = {0}.Error = {1}", response, e.getMessage());
                                return;
                            }
                        }
                        // Reached only when the callback is null, so the success is logged and
                        // nobody is notified.
                        KLog.e(authenticationManager, "KIWI_SDK", "Cant call sigInInWithToken onSuccess. Callback sent was null");
                        return;
                    }
                    // Any status other than the two success values ends here and is reported as it
                    // is.
                    AuthenticationManager.notifySignInWithTokenError(AuthenticationManager.this, signInWithTokenResultStatus, callback);
                } catch (Exception e2) {
                    KLog.i(this, "KIWI_SDK", "Unexpected error happened while trying to log in with token. Error: {0}", e2);
                    // An exception carries no result status, so the callback receives
                    // UNKNOWN_ERROR.
                    AuthenticationManager.notifySignInWithTokenError(AuthenticationManager.this, SignInWithTokenResultStatus.UNKNOWN_ERROR, callback);
                }
            }
        });
    }

    @Override
    public Future<SignInResponse> signInWithEmailAndPassword(final String email, final String password) {
        return BackgroundExecutor.submit(new Callable<SignInResponse>() {
            public SignInResponse call() throws Exception {
                return AuthenticationManager.this.authService.signInWithEmail(email, password);
            }
        });
    }

    /**
     * Despite the different public name, this delegates to signInWithEmailAndKeepLogged rather
     * than signInWithEmail.
     */
    @Override
    public Future<SignInResponse> signInWithEmailAndPasswordSkipValidation(final String email, final String password) {
        return BackgroundExecutor.submit(new Callable<SignInResponse>() {
            public SignInResponse call() throws Exception {
                return AuthenticationManager.this.authService.signInWithEmailAndKeepLogged(email, password);
            }
        });
    }

    @Override
    public Future<SignInResponse> signInWithFacebookToken(final String token) {
        return BackgroundExecutor.submit(new Callable<SignInResponse>() {
            public SignInResponse call() throws Exception {
                return AuthenticationManager.this.authService.signInWithFacebook(token);
            }
        });
    }

    /**
     * The only Future method handled by PlatformMagicTokenAuth instead of AuthClient.
     */
    @Override
    public Future<MagicTokenSignInResponse> signInWithMagicToken(final String magicToken) {
        return BackgroundExecutor.submit(new Callable<MagicTokenSignInResponse>() {
            public MagicTokenSignInResponse call() throws Exception {
                return AuthenticationManager.this.magicTokenAuth.signInWithMagicToken(magicToken);
            }
        });
    }

    /**
     * First MSISDN sign-in step: calls signInWaitingForPincode with the attempt limit and a null
     * carrier id, then reports the response through notifySignInResult.
     */
    @Override
    public void signInWithMsisdn(final Long msisdn, final Integer limitOfAttempts, final MsisdnPinAuthenticationSignInListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                // The listener is called from inside the executed task, after the AuthClient call
                // has returned.
                AuthenticationManager.notifySignInResult(AuthenticationManager.this, AuthenticationManager.this.authService.signInWaitingForPincode(msisdn, limitOfAttempts, null), listener);
            }
        });
    }

    /**
     * Second sign-in step: submits the received pincode through signInWithMsisdnPincode and routes
     * the response the same way as the first step.
     */
    @Override
    public void signInWithMsisdnAndPincode(final Long msisdn, final String pincode, final MsisdnPinAuthenticationSignInListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                AuthenticationManager.notifySignInResult(AuthenticationManager.this, AuthenticationManager.this.authService.signInWithMsisdnPincode(msisdn, pincode), listener);
            }
        });
    }

    @Override
    public Future<SignInResponse> signInWithUolToken(final String token) {
        return BackgroundExecutor.submit(new Callable<SignInResponse>() {
            public SignInResponse call() throws Exception {
                return AuthenticationManager.this.authService.signInWithUol(token);
            }
        });
    }

    /**
     * The two-argument sign-up passes requiresVerification as false, matching the three-argument
     * overload called with false.
     */
    @Override
    public Future<SignUpResponse> signUpWithEmailAndPassword(final String email, final String password) {
        return BackgroundExecutor.submit(new Callable<SignUpResponse>() {
            public SignUpResponse call() throws Exception {
                return AuthenticationManager.this.authService.signUpWithEmail(email, password, false);
            }
        });
    }

    @Override
    public Future<SignUpResponse> signUpWithFacebookToken(final String token) {
        return BackgroundExecutor.submit(new Callable<SignUpResponse>() {
            public SignUpResponse call() throws Exception {
                return AuthenticationManager.this.authService.signUpWithFacebook(token);
            }
        });
    }

    /**
     * Sign-up counterpart of signInWithMsisdn: calls signUpWaitingForPincode with no carrier id
     * and routes the result through notifySignUpResult.
     */
    @Override
    public void signUpWithMsisdn(final Long msisdn, final Integer limitOfAttempts, final MsisdnPinAuthenticationSignUpListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                AuthenticationManager.notifySignUpResult(AuthenticationManager.this, AuthenticationManager.this.authService.signUpWaitingForPincode(msisdn, limitOfAttempts, null), listener);
            }
        });
    }

    @Override
    public void signUpWithMsisdnAndPincode(final Long msisdn, final String pincode, final MsisdnPinAuthenticationSignUpListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                AuthenticationManager.notifySignUpResult(AuthenticationManager.this, AuthenticationManager.this.authService.signUpWithMsisdnPincode(msisdn, pincode), listener);
            }
        });
    }

    /**
     * Like the other accessors, returns the instance made in the constructor.
     */
    @Override
    public KiwiAuthenticationTimManagement tim() {
        return timManager;
    }

    @Override
    public KiwiAuthenticationUolManagement uol() {
        return uolManager;
    }

    /**
     * requiresVerification is passed unchanged to linkAccountCredential; the two-argument overload
     * fixes it to false.
     */
    @Override
    public Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(final String email, final String password, final boolean requiresVerification) {
        return BackgroundExecutor.submit(new Callable<LinkAccountCredentialResponse>() {
            public LinkAccountCredentialResponse call() throws Exception {
                return AuthenticationManager.this.authService.linkAccountCredential(email, password, requiresVerification);
            }
        });
    }

    /**
     * Carrier overload: a non-null carrier is reduced to getIdAsInt, and a null carrier gives a
     * null id, which makes the call identical to the overload without a carrier.
     */
    @Override
    public void signInWithMsisdn(final Long msisdn, final Carrier carrier, final Integer limitOfAttempts, final MsisdnPinAuthenticationSignInListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                AuthenticationManager.notifySignInResult(AuthenticationManager.this, AuthenticationManager.this.authService.signInWaitingForPincode(msisdn, limitOfAttempts, carrier != null ? carrier.getIdAsInt() : null), listener);
            }
        });
    }

    /**
     * Unlike the first step, the pincode step passes the whole Carrier object, not its integer id,
     * to signInWithMsisdnCarrier; a null carrier is passed through unchanged.
     */
    @Override
    public void signInWithMsisdnAndPincode(final Long msisdn, final Carrier carrier, final String pincode, final MsisdnPinAuthenticationSignInListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                AuthenticationManager.notifySignInResult(AuthenticationManager.this, AuthenticationManager.this.authService.signInWithMsisdnCarrier(msisdn, carrier, pincode), listener);
            }
        });
    }

    /**
     * Same delegate as the two-argument version, with requiresVerification chosen by the caller.
     */
    @Override
    public Future<SignUpResponse> signUpWithEmailAndPassword(final String email, final String password, final boolean requiresVerification) {
        return BackgroundExecutor.submit(new Callable<SignUpResponse>() {
            public SignUpResponse call() throws Exception {
                return AuthenticationManager.this.authService.signUpWithEmail(email, password, requiresVerification);
            }
        });
    }

    /**
     * Converts the carrier to its int id as the sign-in overload does, with a null carrier staying
     * null.
     */
    @Override
    public void signUpWithMsisdn(final Long msisdn, final Carrier carrier, final Integer limitOfAttempts, final MsisdnPinAuthenticationSignUpListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                AuthenticationManager.notifySignUpResult(AuthenticationManager.this, AuthenticationManager.this.authService.signUpWaitingForPincode(msisdn, limitOfAttempts, carrier != null ? carrier.getIdAsInt() : null), listener);
            }
        });
    }

    /**
     * Passes the Carrier object itself, together with the pincode, to signUpWithMsisdnCarrier.
     */
    @Override
    public void signUpWithMsisdnAndPincode(final Long msisdn, final Carrier carrier, final String pincode, final MsisdnPinAuthenticationSignUpListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                AuthenticationManager.notifySignUpResult(AuthenticationManager.this, AuthenticationManager.this.authService.signUpWithMsisdnCarrier(msisdn, carrier, pincode), listener);
            }
        });
    }
}
