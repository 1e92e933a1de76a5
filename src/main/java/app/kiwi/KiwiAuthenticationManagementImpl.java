/*
 * Stands in for the authentication API before the SDK is set up: every method reports the call
 * through logNotInitialized and performs no authentication. The three credential-existence checks
 * return a CompletedFuture holding UNKNOWN_ERROR, and the other Future methods return one holding
 * null. The four sub-API accessors return fresh placeholder objects. The listener and callback
 * methods return without invoking what they were given.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationPlayPhoneManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationSbtManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationTimManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationUolManagement;
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.RefreshTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenCallback;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;
import com.drabeza.kiwi.sdk.util.Carrier;

import java.util.concurrent.Future;

public class KiwiAuthenticationManagementImpl extends EventDispatcher implements KiwiAuthenticationManagement {
    /**
     * The name given to EventDispatcher is this class's interface name.
     */
    public KiwiAuthenticationManagementImpl() {
		super("KiwiAuthenticationManagement");
	}

	@Override
	public Future<CheckCredentialExistsStatus> checkEmailExists(String email) {
		// Existence checks answer with an error status rather than null, so callers reading the
		// future get a value they can switch on.
		logNotInitialized("checkEmailExists");
		return new CompletedFuture(CheckCredentialExistsStatus.UNKNOWN_ERROR);
	}

	@Override
	public Future<CheckCredentialExistsStatus> checkFacebookIdExists(String facebookId) {
		logNotInitialized("checkFacebookIdExists");
		return new CompletedFuture(CheckCredentialExistsStatus.UNKNOWN_ERROR);
	}

	@Override
	public Future<CheckCredentialExistsStatus> checkMsisdnExists(Long msisdn) {
		logNotInitialized("checkMsisdnExists");
		return new CompletedFuture(CheckCredentialExistsStatus.UNKNOWN_ERROR);
	}

	@Override
	public Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(String email, String password) {
		logNotInitialized("linkAccountWithEmailAndPassword");
		// The future's value is null, so callers must check the result of get() before using it.
		return new CompletedFuture(null);
	}

    /**
     * The sendConfirmationEmail flag is ignored; this overload behaves exactly like the
     * two-argument one.
     */
    @Override
	public Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(String email, String password,
			boolean sendConfirmationEmail) {
		logNotInitialized("linkAccountWithEmailAndPassword");
		return new CompletedFuture(null);
	}
    
	@Override
	public Future<LogoutResultStatus> logout() {
		// No session state is touched; the future simply completes with null.
		logNotInitialized("logout");
		return new CompletedFuture(null);
	}

	@Override
	public KiwiAuthenticationPlayPhoneManagement playPhone() {
		// Logged names do not always match the method name ("playphone", "SignInWithAuthToken"),
		// so search the logs by these strings.
		logNotInitialized("playphone");
		// A new placeholder is built on every call, so instances are not shared between callers.
		return new NullPlayPhoneAuthentication();
	}

	@Override
	public Future<RefreshTokenResultStatus> refreshToken() {
		logNotInitialized("refreshToken");
		// Returns null rather than a token, so a caller cannot tell this apart from a missing
		// token by the value alone.
		return new CompletedFuture(null);
	}

	@Override
	public Future<String> retrieveAuthenticationToken() {
		logNotInitialized("retrieveAuthenticationToken");
		return new CompletedFuture(null);
	}

	@Override
	public KiwiAuthenticationSbtManagement sbt() {
		logNotInitialized("sbt");
		return new NullSbtAuthentication();
	}

	@Override
	public void signInWithAuthToken(String token, SignInWithTokenCallback callback) {
		// The callback is never invoked, so a caller waiting for it will not be notified.
		logNotInitialized("SignInWithAuthToken");
	}

	@Override
	public Future<SignInResponse> signInWithEmailAndPassword(String email, String password) {
		logNotInitialized("signInWithEmailAndPassword");
		return new CompletedFuture(null);
	}
	
	@Override
	public Future<SignInResponse> signInWithEmailAndPasswordSkipValidation(String email, String password) {
		logNotInitialized("signInWithEmailAndPasswordSkipValidation");
		return new CompletedFuture(null);
	}
	
	@Override
	public Future<SignInResponse> signInWithFacebookToken(String facebookToken) {
		logNotInitialized("signInWithFacebookToken");
		return new CompletedFuture(null);
	}

	@Override
	public Future<MagicTokenSignInResponse> signInWithMagicToken(String token) {
		logNotInitialized("SignInWithMagicToken");
		return new CompletedFuture(null);
	}

	@Override
	public void signInWithMsisdn(Long msisdn, Integer operatorId, MsisdnPinAuthenticationSignInListener listener) {
		// Overloads are told apart in the log only by their message text, such as "without
		// pincode" versus "with pincode".
		logNotInitialized("signInWithMsisdnPin without pincode");
	}

	@Override
	public void signInWithMsisdnAndPincode(Long msisdn, String pincode, MsisdnPinAuthenticationSignInListener listener) {
		logNotInitialized("signInWithMsisdnPin with pincode");
	}

	@Override
	public Future<SignInResponse> signInWithUolToken(String uolToken) {
		logNotInitialized("signInWithUolToken");
		return new CompletedFuture(null);
	}

	@Override
	public Future<SignUpResponse> signUpWithEmailAndPassword(String email, String password) {
		logNotInitialized("signUpWithEmailAndPassword");
		return new CompletedFuture(null);
	}

    @Override
	public Future<SignUpResponse> signUpWithEmailAndPassword(String email, String password, boolean sendConfirmationEmail) {
		// As with the two-argument sign-up, the confirmation flag has no effect.
		logNotInitialized("signUpWithEmailAndPassword");
		return new CompletedFuture(null);
	}
	
	@Override
	public Future<SignUpResponse> signUpWithFacebookToken(String facebookToken) {
        logNotInitialized("signUpWithFacebookToken");
        return new CompletedFuture(null);
    }

	@Override
	public void signUpWithMsisdn(Long msisdn, Integer operatorId, MsisdnPinAuthenticationSignUpListener listener) {
		logNotInitialized("signUpWithMsisdnPin without pincode");
	}

	@Override
	public void signUpWithMsisdnAndPincode(Long msisdn, String pincode, MsisdnPinAuthenticationSignUpListener listener) {
		logNotInitialized("signUpWithMsisdnPin with pincode");
	}
	
	@Override
	public KiwiAuthenticationTimManagement tim() {
		logNotInitialized("tim");
		// Unlike playPhone, sbt and uol, this returns TimAuthenticationManagement rather than a
		// Null-prefixed class.
		return new TimAuthenticationManagement();
	}

	@Override
	public KiwiAuthenticationUolManagement uol() {
		logNotInitialized("uol");
		return new NullUolAuthentication();
	}

    @Override
    public void signInWithMsisdn(Long msisdn, Carrier carrier, Integer integrationId, MsisdnPinAuthenticationSignInListener msisdnPinAuthListener) {
        // The carrier and integrationId arguments are ignored, and the listener is never called.
        logNotInitialized("signInWithMsisdnPin without pincode with carrier");
    }

    @Override
    public void signInWithMsisdnAndPincode(Long msisdn, Carrier carrier, String pinCode, MsisdnPinAuthenticationSignInListener msisdnPinAuthenticationListener) {
        // Same as the Long/String overload: the carrier and pin code are ignored, and the listener
        // is never called.
        logNotInitialized("signInWithMsisdnPin with carrier and pincode");
    }

    @Override
    public void signUpWithMsisdn(Long msisdn, Carrier carrier, Integer integrationId, MsisdnPinAuthenticationSignUpListener msisdnPinAuthListener) {
        // Carrier-based sign-up likewise ignores its arguments and never calls the listener.
        logNotInitialized("signUpWithMsisdnPin without pincode with carrier");
    }

    @Override
    public void signUpWithMsisdnAndPincode(Long msisdn, Carrier carrier, String pincode, MsisdnPinAuthenticationSignUpListener authenticationListener) {
        logNotInitialized("signUpWithMsisdnPin with carrier and pincode");
    }
}
