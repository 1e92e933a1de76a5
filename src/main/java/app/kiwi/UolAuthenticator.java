/*
 * Runs the two ends of the UOL sign-in. startAuthentication posts the stored app install id and
 * user id to the start endpoint and turns the server's status into a
 * UolStartAuthenticationFlowStatus, along with the page URL and message. parseAuthenticationResult
 * reads the "kwauth" callback URI's query. Both methods report every failure as a result value and
 * never throw.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowResponse;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowStatus;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.net.URI;
import java.util.Map;

/**
 * The UOL sign-in flow: the server gives the page to open, and the page's answer comes back to
 * the app as a "kwauth" URI.
 */
public class UolAuthenticator {

    private static UolAuthenticator instance;

    private final Context context;

    private UolAuthenticator(Context context) {
        // Only the application context is kept, so the singleton does not hold on to a
        // shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context given on later calls is ignored once the instance exists.
     */
    public static synchronized UolAuthenticator getInstance(Context context) {
        if (instance == null) {
            instance = new UolAuthenticator(context);
        }
        return instance;
    }

    public UolStartAuthenticationFlowResponse startAuthentication() {
        try {
            UserInfo userInfo = ProfileStorage.getInstance(context).getUserInfo();
            // The request reuses SkuPurchaseRequest and fills in only the app install id and user
            // id.
            SkuPurchaseRequest request = new SkuPurchaseRequest(new SkuPurchaseRequest.Builder()
                    .withAppInstallId(userInfo.getAppInstallId()).withUserId(userInfo.getUserId()));
            Response response = RequestFactory.createRequest(context, "start-uol-auth",
                    new BasicUrlBuilder(SettingsStore.getInstance(context).getUrl(ApiEndpoint.START_UOL_AUTHENTICATION)).build())
                    .withBody(request, new JsonBodyMarshaller<SkuPurchaseRequest>(), CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new BasicRequestHandler());
            // Connection and parse failures return an empty URL and a fixed message instead of
            // throwing.
            if (!response.isSuccessful()) {
                return new UolStartAuthenticationFlowResponse(UolStartAuthenticationFlowStatus.ERROR_CONNECTION_FAILURE, "", "Server connection failure");
            }
            UolStartAuthenticationResponse body = response.body().asCustom(UolStartAuthenticationResponse.responseBodyUnmarshaller);
            if (body == null || body.getStatus() == null) {
                return new UolStartAuthenticationFlowResponse(UolStartAuthenticationFlowStatus.ERROR_PARSING_SERVER_RESPONSE, "", "Error parsing server response");
            }
            UolStartAuthenticationFlowStatus status;
            // Only SUCCESS, INVALID_PARAMETERS and MISSING_CONFIGURATION get their own flow
            // status; any other server status becomes SERVER_UNKNOWN_ERROR.
            switch (body.getStatus()) {
                case SUCCESS:
                    status = UolStartAuthenticationFlowStatus.SUCCESS;
                    break;
                case INVALID_PARAMETERS:
                    status = UolStartAuthenticationFlowStatus.SERVER_ERROR_INVALID_PARAMETERS;
                    break;
                case MISSING_CONFIGURATION:
                    status = UolStartAuthenticationFlowStatus.SERVER_ERROR_MISSING_CONFIGURATION;
                    break;
                default:
                    status = UolStartAuthenticationFlowStatus.SERVER_UNKNOWN_ERROR;
                    break;
            }
            return new UolStartAuthenticationFlowResponse(status, body.getAuthUrl(), body.getStatusMessage());
        } catch (Exception e) {
            // Anything thrown above, including a failure reading the stored user info, ends here
            // as UNKNOWN_ERROR.
            KLog.e(this, "KIWI_SDK", "Error starting UOL authentication. message={0}", e.getMessage(), e);
            return new UolStartAuthenticationFlowResponse(UolStartAuthenticationFlowStatus.UNKNOWN_ERROR, "", "Unknown error");
        }
    }

    public UolAuthenticationFlowResult parseAuthenticationResult(URI uri) {
        try {
            Map<String, String> parameters = UriQueryParser.parseQuery(uri, "kwauth");
            String status = parameters.get("status");
            // Only the exact string "1" counts as success. A missing status means the URI was not
            // a valid result, and any other value, such as "0", means the sign-in failed.
            UolAuthenticationFlowResultStatus resultStatus = "1".equals(status)
                    ? UolAuthenticationFlowResultStatus.SUCCESS
                    : status == null ? UolAuthenticationFlowResultStatus.INVALID_RESULT_URI
                    : UolAuthenticationFlowResultStatus.ERROR_PERFORMING_AUTH;
            return new UolAuthenticationFlowResult.Builder().withStatus(resultStatus)
                    .withStatusMessage(parameters.get("status_message")).build();
        } catch (Exception e) {
            // A URI the parser cannot handle is also reported as INVALID_RESULT_URI, with the
            // exception's message as the status message.
            return new UolAuthenticationFlowResult.Builder().withStatus(UolAuthenticationFlowResultStatus.INVALID_RESULT_URI)
                    .withStatusMessage(e.getMessage()).build();
        }
    }
}
