/*
 * Looks up the mobile carrier for a phone number and fetches a phone number through a proxy
 * endpoint, reporting each result to a callback listener from one background thread. getInstance
 * builds one shared object per process, or a NullKiwiPhoneProviderImpl when the SDK is missing or
 * failed to start. Each operation checks its request, posts a JSON body through
 * HttpRequestExecutor, turns the parsed server status into a call of onSuccess, onError or
 * onNetworkUnavailable, and treats a null result from the executor as no network. Exceptions
 * thrown by listener methods are logged and never reach the worker thread.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import android.content.Context;
import android.util.Log;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiUserInfoHelper;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierRequestTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponseTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.context.KiwiPurchaseSbsConfig;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Request;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Implementation of {@link KiwiPhoneProvider} interface.
 */
public class KiwiPhoneProviderImpl implements KiwiPhoneProvider {

    /**
     * Log tag for this class; getPhone also passes it as the logged label when reporting a
     * server-side error.
     */
    private static final String TAG = "KIWI_PHONE_PROVIDER";

    /**
     * Filled by the first getInstance call and returned on every later call whatever arguments
     * they pass, so a NullKiwiPhoneProviderImpl stored here stays even if the SDK initializes
     * afterwards.
     */
    private static KiwiPhoneProvider instance;

    /**
     * A single-thread executor runs detectCarrier and getPhone jobs one at a time in submission
     * order, so a slow request holds back the ones queued behind it.
     */
    private Executor asyncExecutor;

    private Context context;

    private KiwiSDK kiwiSDK;

    /**
     * Supplies the endpoint URLs for carrier detection and for the two phone number variants.
     */
    private KiwiPurchaseSbsConfig config;

    /**
     * Each request type gets its own JSON marshaller and unmarshaller pair, built once in the
     * constructor and reused for every call.
     */
    private RequestBodyMarshaller<DetectCarrierRequestTO> detectCarrierRequestTOBodyMarshaller;

    private ResponseBodyUnmarshaller<DetectCarrierResponseTO> detectCarrierResponseTOBodyUnmarshaller;

    private RequestBodyMarshaller<PhoneNumberRequest> phoneNumberRequestBodyMarshaller;

    private ResponseBodyUnmarshaller<PhoneNumberResponse> phoneNumberResponseBodyUnmarshaller;

    /**
     * Initialize the {@link KiwiPhoneProviderImpl}
     *
     * @param context just a {@link Context}
     * @param kiwiSDK {@link KiwiSDK} instance to be used.
     */
    private KiwiPhoneProviderImpl(Context context, KiwiSDK kiwiSDK) {
        asyncExecutor = Executors.newSingleThreadExecutor();
        this.context = context;
        this.kiwiSDK = kiwiSDK;
        config = KiwiPurchaseSbsConfig.getInstance(context, kiwiSDK);

        phoneNumberRequestBodyMarshaller = new JsonBodyMarshaller<>();
        // The unmarshaller is given the target class because generic type arguments are erased at
        // runtime and JSON decoding needs the concrete type.
        phoneNumberResponseBodyUnmarshaller = new JsonBodyUnmarshaller<>(PhoneNumberResponse.class);

        detectCarrierRequestTOBodyMarshaller = new JsonBodyMarshaller<>();
        detectCarrierResponseTOBodyUnmarshaller = new JsonBodyUnmarshaller<>(DetectCarrierResponseTO.class);
    }

    /**
     * A null listener is skipped. Exceptions thrown by onError are caught and logged here so they
     * cannot reach the runnable's own catch block, which would otherwise send a second error
     * callback. loggedVariable appears only in the log text.
     */
    private <T> void callListenerOnError(CarrierBillingOperationCallbackListener<T> listener, T theResponse,
                                         String loggedVariable) {
        if (listener != null) {
            try {
                listener.onError(theResponse);
            } catch (Exception error) {
                KLog.e("Error while calling onError callback for {0}. Error: {1}",
                        loggedVariable, error.getMessage(), error);
            }
        }
    }

    /**
     * Same guard as callListenerOnError: a null listener is skipped and a throwing callback is
     * only logged.
     */
    private <T> void callListenerOnNetworkUnavailable(CarrierBillingOperationCallbackListener<T> listener) {
        if (listener != null) {
            try {
                listener.onNetworkUnavailable();
            } catch (Exception error) {
                KLog.e("Error while calling onNetworkUnavailable callback for {0}. Error: {1}",
                        TAG, error.getMessage(), error);
            }
        }
    }

    /**
     * If onSuccess throws, the exception is logged here instead of reaching the caller's catch,
     * which would otherwise also report an error for a request that succeeded.
     */
    private <T> void callListenerOnSuccess(CarrierBillingOperationCallbackListener<T> listener, T theResponse) {
        if (listener != null) {
            try {
                listener.onSuccess(theResponse);
            } catch (Exception error) {
                KLog.e("Error while calling onSuccess callback for {0}. Error: {1}",
                        TAG, error.getMessage(), error);
            }
        }
    }

    /**
     * Main method to retrieve the {@link KiwiPhoneProvider} instance
     *
     * @param context just a {@link Context}
     * @param kiwiSDK {@link KiwiSDK} instance to be used.
     *
     * @return {@link KiwiPhoneProvider} instance
     */
    public static KiwiPhoneProvider getInstance(Context context, KiwiSDK kiwiSDK) {
        // Only the first call decides between the working and the inert implementation; later
        // calls skip this block.
        if (instance == null) {
            KLog.i(KiwiPhoneProviderImpl.class, TAG, "KiwiPhoneProvider initializing. Version: {0}",
                    "0.5.5");
            // A null SDK and an SDK whose initialization failed are handled the same way: a
            // NullKiwiPhoneProviderImpl is stored.
            if (kiwiSDK == null || !kiwiSDK.initializedSuccessfuly()) {
                KLog.e(
                        KiwiPhoneProviderImpl.class,
                        TAG,
                        "Kiwi SDK was not initialized successfully. Therefore, KiwiPhoneProvider "
                                + "cannot be started. An ineffective instance of KiwiPhoneProvider will be" +
                                " used");
                instance = new NullKiwiPhoneProviderImpl();
            } else {
                instance = new KiwiPhoneProviderImpl(context, kiwiSDK);
            }
        }

        return instance;
    }

    /**
     * Runs on the worker thread. The HTTP call is wrapped in a Callable for
     * HttpRequestExecutor.postRequest. Success and error HTTP responses are parsed the same way,
     * so the result carries a non-null status unless the executor itself yields null.
     */
    private DetectCarrierResponseTO performDetectCarrierRequest(final DetectCarrierRequestTO request) throws NetworkUnavailableException {
        final String requestName = "detect carrier";

        DetectCarrierResponseTO response = HttpRequestExecutor.postRequest(requestName, context, null, new Callable<DetectCarrierResponseTO>() {
            @Override
            public DetectCarrierResponseTO call() throws Exception {
                Request httpRequest =
                        new Request(requestName, new BasicUrlBuilder(config.getDetectCarrierEndpoint()).build());

                // Sets the requester local time to the moment the callable runs, serializes the
                // body with the GZIP_IF_BETTER compression policy, and adds the application key
                // from the SDK config as a header.
                return httpRequest.withBody(request.withRequesterLocalTime(System.currentTimeMillis()),
                        detectCarrierRequestTOBodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                        .withHeaders(
                                Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey())
                        )
                        .doPost(new RequestHandler<DetectCarrierResponseTO>() {
                            @Override
                            public DetectCarrierResponseTO onSuccess(Response response) {
                                return handleResponse(response);
                            }

                            @Override
                            public DetectCarrierResponseTO onError(Response response) {
                                return handleResponse(response);
                            }

                            // A body that does not parse, or parses without a status, becomes a
                            // CLIENT_ERROR response, so the switch in detectCarrier always
                            // receives a status.
                            private DetectCarrierResponseTO handleResponse(Response response) {
                                DetectCarrierResponseTO bodyResponse = response.body().asCustom(detectCarrierResponseTOBodyUnmarshaller);

                                if (bodyResponse != null && bodyResponse.getStatus() != null) {
                                    return bodyResponse;
                                } else {
                                    return new DetectCarrierResponseTO()
                                            .withStatus(DetectCarrierResponseTO.Status.CLIENT_ERROR)
                                            .withDescription("Could not parse response");
                                }
                            }

                            // Fallback value the request handler can return in place of a parsed
                            // body; it carries ERROR status, which detectCarrier reports through
                            // onError.
                            @Override
                            public DetectCarrierResponseTO getDefaultReturnValue() {
                                return new DetectCarrierResponseTO()
                                        .withStatus(DetectCarrierResponseTO.Status.ERROR)
                                        .withDescription("Default error message");
                            }
                        });
            }
        });

        // A null result from the executor becomes NetworkUnavailableException, which the caller
        // turns into onNetworkUnavailable instead of onError.
        if (response == null) {
            throw new NetworkUnavailableException();
        }
        return response;
    }

    private PhoneNumberResponse performPhoneNumberRequest(final PhoneNumberRequest request) throws NetworkUnavailableException {
        final String requestName = "phone number";

        PhoneNumberResponse response = HttpRequestExecutor.postRequest(requestName, context, null, new Callable<PhoneNumberResponse>() {
            @Override
            public PhoneNumberResponse call() throws Exception {
                // By-header requests use the plain phone number endpoint and the others use the
                // by-param endpoint. Both are built from the request's proxy endpoint, which
                // validateRequest has already required to be non-null.
                String baseUrl = request.isByHeader() ? config.getPhoneNumberEndpoint(request.getProxyEndpoint()) :
                        config.getPhoneNumberByParamEndpoint(request.getProxyEndpoint());

                Request httpRequest =
                        new Request(requestName, new BasicUrlBuilder(baseUrl).build());

                return httpRequest.withBody(request.withRequesterLocalTime(System.currentTimeMillis()),
                        phoneNumberRequestBodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                        .withHeaders(
                                Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey())
                        )
                        .doPost(new RequestHandler<PhoneNumberResponse>() {
                            @Override
                            public PhoneNumberResponse onSuccess(Response response) {
                                return handleResponse(response);
                            }

                            @Override
                            public PhoneNumberResponse onError(Response response) {
                                return handleResponse(response);
                            }

                            // Same rule as the carrier request: an unreadable body or a missing
                            // status becomes CLIENT_ERROR with a fixed message.
                            private PhoneNumberResponse handleResponse(Response response) {
                                PhoneNumberResponse bodyResponse = response.body().asCustom(phoneNumberResponseBodyUnmarshaller);

                                if (bodyResponse != null && bodyResponse.getStatus() != null) {
                                    return bodyResponse;
                                } else {
                                    return new PhoneNumberResponse()
                                            .withStatus(PhoneNumberResponse.Status.CLIENT_ERROR)
                                            .withMessage("Could not parse response");
                                }
                            }

                            // Fallback with UNKNOWN_ERROR status; getPhone sends any status other
                            // than SUCCESS to onError.
                            @Override
                            public PhoneNumberResponse getDefaultReturnValue() {
                                return new PhoneNumberResponse()
                                        .withStatus(PhoneNumberResponse.Status.UNKNOWN_ERROR)
                                        .withMessage("Default error message");
                            }
                        });
            }
        });

        if (response == null) {
            throw new NetworkUnavailableException();
        }
        return response;
    }

    /**
     * Returns null when the request is usable, otherwise a CLIENT_ERROR response for the first
     * failed check. Carrier id is required only for by-header requests: a request with a proxy
     * endpoint, no carrier id and isByHeader false passes.
     */
    private PhoneNumberResponse validateRequest(PhoneNumberRequest request) {
        PhoneNumberResponse response = null;

        if (request == null) {
            response = new PhoneNumberResponse()
                    .withStatus(PhoneNumberResponse.Status.CLIENT_ERROR)
                    .withMessage("Request is required");
        } else if (request.getProxyEndpoint() == null) {
            response = new PhoneNumberResponse()
                    .withStatus(PhoneNumberResponse.Status.CLIENT_ERROR)
                    .withMessage("Proxy endpoint is required");
        } else if (request.getCarrierId() == null && request.isByHeader()) {
            response = new PhoneNumberResponse()
                    .withStatus(PhoneNumberResponse.Status.CLIENT_ERROR)
                    .withMessage("Carrier id is required");
        }

        return response;
    }

    /**
     * Returns null when valid. A missing request or msisdn yields an ERROR response whose
     * description is reported to the listener.
     */
    private DetectCarrierResponse validateRequest(DetectCarrierRequestTO requestTO) {
        DetectCarrierResponse response = null;

        if (requestTO == null) {
            response = new DetectCarrierResponse()
                    .withStatus(DetectCarrierResponse.Status.ERROR)
                    .withDescription("Request is required");
        } else if (requestTO.getMsisdn() == null) {
            response = new DetectCarrierResponse()
                    .withStatus(DetectCarrierResponse.Status.ERROR)
                    .withDescription("Msisdn is required");
        }

        return response;
    }


    /**
     * With a null listener only a log line is written and no work is queued. All other work,
     * including user info lookup and validation, runs on the executor thread.
     */
    @Override
    public void detectCarrier(final Long msisdn, final CarrierBillingOperationCallbackListener<DetectCarrierResponse> listener) {
        if (listener != null) {
            asyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Request identifiers come from stored user info; without it nothing is sent
                    // and the listener gets an ERROR response.
                    UserInfo userInfo = KiwiUserInfoHelper.retrieveUserInfo(kiwiSDK);
                    if (userInfo != null) {
                        final DetectCarrierRequestTO request = new DetectCarrierRequestTO()
                                .withAppInstallId(userInfo.getAppInstallId())
                                .withUserId(userInfo.getUserId())
                                .withMsisdn(msisdn);

                        // Validation here can only fail on a null msisdn, since the request was
                        // just built.
                        DetectCarrierResponse errorResponse = validateRequest(request);
                        if (errorResponse != null) {
                            callListenerOnError(listener, errorResponse, errorResponse.getDescription());
                        } else {
                            KLog.d(this, TAG, "Received detectCarrier. Request: {0}", request);
                            try {
                                DetectCarrierResponseTO responseTO = performDetectCarrierRequest(request);
                                KLog.d(this, TAG, "Finished detectCarrier. Response: {0}", responseTO);

                                DetectCarrierResponse response = new DetectCarrierResponse()
                                        .withCarrierId(responseTO.getCarrierId())
                                        .withCarrierName(responseTO.getCarrierName())
                                        .withDescription(responseTO.getDescription());

                                // SUCCESS goes to onSuccess, NOT_FOUND goes to onError with
                                // NOT_FOUND, and every other server status, including CLIENT_ERROR
                                // from a parse failure, is reported as ERROR. The carrier id, name
                                // and description are copied in every case.
                                switch (responseTO.getStatus()) {
                                    case SUCCESS:
                                        response.withStatus(DetectCarrierResponse.Status.SUCCESS);
                                        callListenerOnSuccess(listener, response);
                                        break;
                                    case NOT_FOUND:
                                        response.withStatus(DetectCarrierResponse.Status.NOT_FOUND);
                                        callListenerOnError(listener, response, response.getDescription());
                                        break;
                                    default:
                                        response.withStatus(DetectCarrierResponse.Status.ERROR);
                                        callListenerOnError(listener, response, response.getDescription());
                                }
                            } catch (NetworkUnavailableException networkUnavailable) {
                                callListenerOnNetworkUnavailable(listener);
                            } catch (Exception error) {
                                // Any other exception, for example one raised while building or
                                // sending the request, is logged and reported as ERROR with a
                                // description naming the request and the exception message.
                                KLog.e(this, TAG, "Exception of type {0} from callback method: {1}",
                                error.getClass().getName(), error.getMessage(), error);

                                DetectCarrierResponse response = new DetectCarrierResponse()
                                        .withStatus(DetectCarrierResponse.Status.ERROR)
                                        .withDescription("Error detecting the carrier for " + request + ": "
                                                + error.getMessage());

                                callListenerOnError(listener, response, response.getDescription());
                            }
                        }
                    } else {
                        // Reached when KiwiUserInfoHelper returns null.
                        KLog.e(this, TAG, "Error retrieving user information: no userInfo stored");

                        DetectCarrierResponse response = new DetectCarrierResponse()
                                .withStatus(DetectCarrierResponse.Status.ERROR)
                                .withDescription("Error retrieving user information");

                        callListenerOnError(listener, response, response.getDescription());
                    }
                }
            });
        } else {
            Log.e(TAG, "Listener is null, you must provide a valid listener!!");
        }
    }

    /**
     * Validation runs on the calling thread before the listener check, so an invalid request gets
     * onError synchronously. If the listener is also null, that error is dropped without a log
     * line. Valid requests are sent on the executor thread.
     */
    @Override
    public void getPhone(final PhoneNumberRequest request,
                         final CarrierBillingOperationCallbackListener<PhoneNumberResponse> listener) {

        PhoneNumberResponse errorResponse = validateRequest(request);
        if (errorResponse != null) {
            callListenerOnError(listener, errorResponse, errorResponse.getMessage());
            return;
        }

        if (listener != null) {
            asyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    KLog.d(this, TAG, "Received request get phone number. Request: {0}", request);
                    try {
                        PhoneNumberResponse response = performPhoneNumberRequest(request);

                        // Only SUCCESS reaches onSuccess. Every other status is passed to onError
                        // unchanged, including CLIENT_ERROR from an unreadable body and the
                        // handler's UNKNOWN_ERROR fallback.
                        switch (response.getStatus()) {
                            case SUCCESS:
                                callListenerOnSuccess(listener, response);
                                break;
                            default:
                                callListenerOnError(listener, response, TAG);
                        }
                    } catch (NetworkUnavailableException networkUnavailable) {
                        callListenerOnNetworkUnavailable(listener);
                    } catch (Exception error) {
                        KLog.e(this, TAG, "Exception of type {0} from callback method: {1}",
                                error.getClass().getName(), error.getMessage(), error);

                        // Unexpected exceptions are reported as UNKNOWN_ERROR, with the exception
                        // message appended to the text.
                        PhoneNumberResponse response = new PhoneNumberResponse()
                                .withStatus(PhoneNumberResponse.Status.UNKNOWN_ERROR)
                                .withMessage("Error retrieving phone number: " + error.getMessage());

                        callListenerOnError(listener, response, response.getMessage());
                    }
                }
            });
        } else {
            Log.e(TAG, "Listener is null, you must provide a valid listener!!");
        }
    }
}
