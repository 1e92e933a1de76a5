/*
 * Serves two roles, chosen by the constructor, using the same untyped fields. Built from strings,
 * it is an email-and-password reporting config: the first two strings become the "email" and
 * "password" header entries and are what isEnabled checks, and the param map may carry an email
 * language and a send-password flag. Built from a Context, those fields instead hold the profile
 * storage, settings store and local account store singletons. signInWithMagicToken then reads the
 * user info, posts a sign-in request and maps the reply to a status. Each method casts the fields,
 * so it only works on an instance built the matching way.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResultStatus;
import com.drabeza.kiwi.sdk.auth.magictoken.model.to.MagicTokenSignInStatusTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashMap;
import java.util.Map;

public class PlatformMagicTokenAuth implements ReportingConfig {
    private Object endpoints;
    private Object profileStore;
    private final Object userInfoProvider;
    private final Object context;

    private static PlatformMagicTokenAuth instance;

    public PlatformMagicTokenAuth(String clientId, String projectId, String clientEmail, boolean secretKey) {
        this.context = clientId;
        this.userInfoProvider = projectId;
        this.endpoints = new HashMap<>();
        ((Map) this.endpoints).put("email", clientId);
        ((Map) this.endpoints).put("password", projectId);
        this.profileStore = new HashMap();
        // email_language is added only for a non-null value and send_password "true" only when the
        // flag is set, so both params can be absent.
        if (clientEmail != null) {
            ((Map) this.profileStore).put("email_language", clientEmail);
        }
        if (secretKey) {
            ((Map) this.profileStore).put("send_password", "true");
        }
    }

    private MagicTokenSignInResponse postMagicTokenSignIn(MagicTokenSignInRequest str) {
        // Posts the request, compressed under the GZIP_IF_BETTER policy, to the URL the settings
        // store holds for the magic token sign-in endpoint.
        final Response response = RequestFactory.createRequest((Context) this.context, "magic-token-sign-in",
            new BasicUrlBuilder(((SettingsStore) this.endpoints).getUrl(ApiEndpoint.MAGIC_TOKEN_SIGN_IN)).build()).withBody(str, MagicTokenSignInRequest.bodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
        if (response.isSuccessful()) {
            final MagicTokenSignInResponse2 kiwiMagicTokenSignInResponse = response.body().asCustom(MagicTokenSignInResponse2.unmarshaller);
            // A successful HTTP response whose decoded body is null becomes an
            // ERROR_PARSING_SERVER_RESPONSE result rather than an exception.
            if (kiwiMagicTokenSignInResponse== null) {
                KLog.e((Object) this, "KIWI_SDK", "Could not parse response from server on a magic token signIn call", new Object[0]);
                return new MagicTokenSignInResponse().withStatus(MagicTokenSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE).withStatusMessage("Error parsing response sent from server");
            }
            KLog.i((Object) this, "KIWI_SDK", "Magic Token signIn request was completed. Response was " + kiwiMagicTokenSignInResponse, new Object[0]);
            // The server's status is mapped to the public status enum, and the message and account
            // profile are copied across unchanged.
            final MagicTokenSignInResponse magicTokenSignInResponse = new MagicTokenSignInResponse().withStatus(MagicTokenSignInStatusTO.parseStatusTO(kiwiMagicTokenSignInResponse.getStatus())).withStatusMessage(kiwiMagicTokenSignInResponse.getStatusMessage()).withAccountProfile(kiwiMagicTokenSignInResponse.getAccountProfile());
            // Only a SUCCESS that carries a profile updates the local account store; a SUCCESS
            // without one is logged and still returned.
            if (magicTokenSignInResponse.getStatus() == MagicTokenSignInResultStatus.SUCCESS) {
                if (magicTokenSignInResponse.getAccountProfile() != null) {
                    KLog.i((Object) this, "KIWI_SDK", "Saving account profile", new Object[0]);
                    ((LocalAccountStore) this.profileStore).setAccountProfile(magicTokenSignInResponse.getAccountProfile());
                }
                else {
                    KLog.w((Object) this, "KIWI_SDK", "The signIn operation was a success, but no account profile was returned..", new Object[0]);
                }
            }
            return magicTokenSignInResponse;
        }
        // Every unsuccessful response, whatever its code, is reported as ERROR_NETWORK_ERROR.
        KLog.e((Object) this, "KIWI_SDK", "Error while trying to connect to server to magic token sign in." + "Error code = " + response.code(), new Object[0]);
        return new MagicTokenSignInResponse().withStatus(MagicTokenSignInResultStatus.ERROR_NETWORK_ERROR).withStatusMessage("Error while trying to connect to server to magic token sign in");
    }


    /**
     * Creates one shared instance lazily through the Context constructor; the inner block locks
     * the same class object the synchronized static method already holds.
     */
    public static synchronized PlatformMagicTokenAuth getInstance(Context context) {
        PlatformMagicTokenAuth result;
        synchronized (PlatformMagicTokenAuth.class) {
            if (instance == null) {
                instance = new PlatformMagicTokenAuth(context);
            }
            result = instance;
        }
        return result;
    }

    @Override
    public Integer getLimit() {
        // Reports the numeric id of the EMAIL_PASSWORD platform.
        return AuthenticationPlatform.EMAIL_PASSWORD.getId();
    }


    @Override
    public Map<String, String> getHeaders() {
        // Expects the string constructor, which fills this field with the email and password map.
        return (Map<String, String>) endpoints;
    }

    @Override
    public Map<String, String> getParams() {
        // Expects the string constructor, which fills this field with the optional email language
        // and send-password params.
        return (Map<String, String>) profileStore;
    }


    @Override
    public boolean isEnabled() {
        // True only when both of the first two strings are non-null and non-blank; "^ true"
        // negates the first isEmpty check.
        return this.context != null && this.userInfoProvider != null &&
                ((String) this.context).trim().isEmpty() ^ true && !
                ((String) this.userInfoProvider).trim().isEmpty();
    }

    public MagicTokenSignInResponse signInWithMagicToken(String p2) {
        try {
            KLog.i(this, "KIWI_SDK", "About to sign in with magic token");
            // Needs the Context constructor, because userInfoProvider must hold a ProfileStorage
            // here.
            UserInfo info = ((ProfileStorage) userInfoProvider).getUserInfo();
            MagicTokenSignInRequest request = new MagicTokenSignInRequest(info.getAppInstallId(), info.getUserId(), p2);
            return this.postMagicTokenSignIn(request);
        } catch (Exception exception) {
            KLog.e(this, "KIWI_SDK", ErrorFormatter.format(exception, new StringBuilder("Unknown error happened when trying to magic token sign in. Error: ")));
            return new MagicTokenSignInResponse().withStatus(MagicTokenSignInResultStatus.UNKNOWN_ERROR).withStatusMessage(new StringBuilder("Unknown error happened. Error: ").append(exception.getMessage()).toString());
        }
    }

    public PlatformMagicTokenAuth(Context context) {
        this.context = context;
        // Each dependency is the per-context singleton of its store.
        this.userInfoProvider = ProfileStorage.getInstance(context);
        this.endpoints = SettingsStore.getInstance(context);
        this.profileStore = LocalAccountStore.getInstance(context);
    }
}
