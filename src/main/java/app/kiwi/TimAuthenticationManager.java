/*
 * Drives the TIM authentication flow in two separate steps. startAuthentication posts a purchase
 * request, built from the stored user ids, the msisdn and the sku, to the configured start
 * endpoint and turns the reply into a TimStartAuthenticationResponse. parseAuthenticationResult
 * later reads the query of the callback URI into a TimAuthenticationFlowResult. Both methods catch
 * Exception and report failures as a status inside the returned object, so callers check that
 * status instead of catching.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationResponse;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationStatus;
import com.drabeza.kiwi.sdk.auth.tim.model.to.TimStartAuthenticationOperationStatusTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Map;

public final class TimAuthenticationManager {

	private final SettingsStore settings;
	private final ProfileStorage userSession;
	private final Context context;
	private static TimAuthenticationManager instance;

	private TimAuthenticationManager(Context context) {
		this.context = context;
		this.settings = SettingsStore.getInstance(context);
		this.userSession = ProfileStorage.getInstance(context);
	}

	/**
	 * Synchronized lazy singleton; the first context passed is kept as given, and later arguments
	 * are ignored.
	 */
	public static synchronized TimAuthenticationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TimAuthenticationManager(context);
		}
		return instance;
	}

	public TimStartAuthenticationResponse startAuthentication(long msisdn, String sku) {
		KLog.i(this, "KIWI_SDK", "About to start tim authentication flow");

		try {
			SkuPurchaseRequest.Builder skuBuilder = new SkuPurchaseRequest.Builder();
			// getUserInfo is read twice, once per id; a null session or user info throws and ends
			// in the catch below as UNKNOWN_ERROR.
			skuBuilder.withAppInstallId(userSession.getUserInfo().getAppInstallId());
			skuBuilder.withMsisdn(String.valueOf(msisdn));
			skuBuilder.withSku(sku);
			skuBuilder.withUserId(userSession.getUserInfo().getUserId());

			SkuPurchaseRequest skuPurchaseRequest = new SkuPurchaseRequest(skuBuilder);

			String fullUrl = settings.getUrl(ApiEndpoint.START_TIM_AUTHENTICATION);

			Response response = RequestFactory.createRequest(context, "start-tim-auth", new BasicUrlBuilder(fullUrl).build())
					.withBody(skuPurchaseRequest, SkuPurchaseRequest.marshaller, CompressPolicy.GZIP_IF_BETTER)
					.doPost(new BasicRequestHandler());

			if (response.isSuccessful()) {
				AuthStartResponse result = response.body().asCustom(AuthStartResponse.unmarshaller);
				if (result != null) {
					KLog.i(this, "KIWI_SDK", "Start tim authentication flow request completed. Response was " + result.getStatus());

					return new TimStartAuthenticationResponse(mapStatus(result.getStatus()), result.getAuthUrl(), result.getStatusMessage());
				} else {
					KLog.e(this, "KIWI_SDK", "Error parsing response sent after start tim authentication flow call. Response: " + response.body().asString());
					// Failure branches return an empty auth URL rather than null, so callers can
					// read it without a null check.
					return new TimStartAuthenticationResponse(TimStartAuthenticationStatus.ERROR_PARSING_SERVER_RESPONSE, "", "Error parsing server response");
				}
			} else {
				// A non-successful response becomes ERROR_CONNECTION_FAILURE whatever its code;
				// the code appears only in the log.
				KLog.e(this, "KIWI_SDK", "Could not request to server to start tim authentication flow. Error code: " + response.code());
				return new TimStartAuthenticationResponse(TimStartAuthenticationStatus.ERROR_CONNECTION_FAILURE, "", "Server connection failure");
			}
		} catch (Exception e) {
			KLog.e(this, "KIWI_SDK", "Unknown error while trying to start tim authentication flow", e);
			// Failures from the session, settings, request building, sending or unmarshalling all
			// end here as UNKNOWN_ERROR.
			return new TimStartAuthenticationResponse(TimStartAuthenticationStatus.UNKNOWN_ERROR, "", "Unknown error");
		}
	}

	/**
	 * Maps the server's start status to the public enum; a null status and any constant not listed
	 * both become SERVER_ERROR_UNEXPECTED_RESPONSE.
	 */
	private TimStartAuthenticationStatus mapStatus(TimStartAuthenticationOperationStatusTO operationStatus) {
		if (operationStatus == null) {
			return TimStartAuthenticationStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
		}

		switch (operationStatus) {
			case INVALID_PARAMETERS:
				return TimStartAuthenticationStatus.SERVER_ERROR_INVALID_PARAMETERS;
			case MISSING_CONFIGURATION:
				return TimStartAuthenticationStatus.SERVER_ERROR_MISSING_CONFIGURATION;
			case SUCCESS:
				return TimStartAuthenticationStatus.SUCCESS;
			case UNKNOWN_ERROR:
				return TimStartAuthenticationStatus.SERVER_UNKNOWN_ERROR;
			default:
				return TimStartAuthenticationStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
		}
	}

	public TimAuthenticationFlowResult parseAuthenticationResult(URI uri) {
		KLog.i(this, "KIWI_SDK", "Starting parsing tim auth result" + uri);

		try {
			// Extraction problems surface as InvalidResultException and become INVALID_RESULT_URI,
			// while any other exception becomes UNKNOWN_ERROR.
			TimAuthenticationFlowResult flowResult = toFlowResult(extractParameters(uri));

			KLog.i(this, "KIWI_SDK", "Parsed URI successfully into: " + flowResult);

			return flowResult;
		} catch (InvalidResultException e) {
			KLog.e(this, "KIWI_SDK", "Invalid URI sent", e);
			return new TimAuthenticationFlowResult.Builder()
					.withStatus(TimAuthenticationFlowResultStatus.INVALID_RESULT_URI)
					.withStatusMessage(new StringBuilder("Invalid uri sent: ").append(e.getMessage()).toString())
					.build();
		} catch (Exception e) {
			KLog.e(this, "KIWI_SDK", "Unexpected error while trying to parse authentication result URI", e);
			return new TimAuthenticationFlowResult.Builder()
					.withStatus(TimAuthenticationFlowResultStatus.UNKNOWN_ERROR)
					.withStatusMessage("Unexpected error while trying to parse authentication result URI")
					.build();
		}
	}

	private Map<String, String> extractParameters(URI uri) throws UnsupportedEncodingException, InvalidResultException {
		try {
			// "kwauth" is the same literal that UolAuthenticationManagement reports as its
			// callback URL scheme.
			final Map<String, String> parameters = UriQueryParser.parseQuery(uri, "kwauth");
			// A query without a status key is rejected here, so toFlowResult can rely on the key
			// being present, though its value may still be null or non-numeric.
			if (parameters.isEmpty() || !parameters.containsKey("status")) {
				throw new InvalidResultException("Missing status parameter inside URI. Could not parse result");
			}
			return parameters;
		} catch (UriQueryParser.InvalidUriException e) {
			// Invalid URIs are rewrapped with the same message so that the caller reports them as
			// INVALID_RESULT_URI too.
			throw new InvalidResultException(e.getMessage());
		}
	}

	private TimAuthenticationFlowResult toFlowResult(Map<String, String> parameters) {
		ResultCode resultCode = null;
		final String status = parameters.get("status");

		try {
			// Example: status=4 searches for a ResultCode whose code equals 4; "abc" throws
			// NumberFormatException, and a number that matches no code leaves resultCode null just
			// the same.
			final Integer statusCode = Integer.parseInt(status);
			for (ResultCode code : ResultCode.values()) {
				if (code.code.equals(statusCode)) {
					resultCode = code;
					break;
				}
			}
		} catch (Exception e) {
			// unparsable status is reported as UNKNOWN_ERROR below
		}

		TimAuthenticationFlowResultStatus authenticationFlowResultStatus;
		// An unparsable or unmatched status gives the client-side UNKNOWN_ERROR, distinct from the
		// server's UNKNOWN_ERROR code, which maps to SERVER_UNKNOWN_ERROR.
		if (resultCode == null) {
			authenticationFlowResultStatus = TimAuthenticationFlowResultStatus.UNKNOWN_ERROR;
		} else {
			switch (resultCode) {
				case UNKNOWN_ERROR:
					authenticationFlowResultStatus = TimAuthenticationFlowResultStatus.SERVER_UNKNOWN_ERROR;
					break;
				case ERROR_PERFORMING_AUTH:
					authenticationFlowResultStatus = TimAuthenticationFlowResultStatus.ERROR_PERFORMING_AUTH;
					break;
				case MISSING_CONFIGURATION:
					authenticationFlowResultStatus = TimAuthenticationFlowResultStatus.SERVER_ERROR_MISSING_CONFIGURATION;
					break;
				case INVALID_PARAMETERS:
					authenticationFlowResultStatus = TimAuthenticationFlowResultStatus.SERVER_ERROR_INVALID_PARAMETERS;
					break;
				case SUCCESS:
					authenticationFlowResultStatus = TimAuthenticationFlowResultStatus.SUCCESS;
					break;
				// Reached by any ResultCode constant not listed above.
				default:
					authenticationFlowResultStatus = TimAuthenticationFlowResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
					break;
			}
		}

		// A missing status_message is replaced by a fixed placeholder, so the result message is
		// not null.
		final String statusMessage = parameters.get("status_message");

		return new TimAuthenticationFlowResult.Builder()
				.withStatus(authenticationFlowResultStatus)
				.withStatusMessage(statusMessage == null ? "Unexpected status message: null" : statusMessage)
				.build();
	}
}
