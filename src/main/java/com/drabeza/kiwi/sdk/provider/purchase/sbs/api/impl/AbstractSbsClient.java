/*
 * Base for the carrier-billing subscription client: the constructor loads the purchase config,
 * starts a single-thread executor, registers a local-broadcast PIN-code receiver and builds JSON
 * body marshallers. Subclasses use the listener helpers to call back without their callbacks'
 * exceptions escaping. An authenticated operation runs performAuthRequest first, which clears any
 * stored PIN before posting to the auth endpoint. It then runs checkForPinCode, which polls the
 * same receiver the broadcasts fill. That shared receiver is why the clear must come before the
 * wait.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.IntentFilter;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.provider.purchase.core.receiver.PinCodeReceiver;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.TimeoutWaitingPinCodeException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SbsAuthRequestTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SbsAuthResponseTO;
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
 * Holds the dependencies and the PIN receiver shared by the client; package-private and abstract,
 * so only subclasses in this package build it.
 */
abstract class AbstractSbsClient {

    /**
     * Log tag passed to the KLog.d debug calls below.
     */
    protected static final String TAG = "KIWI_SDK_PP_SBS";

    // Scoped objects
    protected final KiwiPurchaseSbsConfig config;
    protected final KiwiSDK kiwiSDK;
    protected final Context context;
    /**
     * Single-thread executor, so tasks submitted to it run one at a time in submission order; it
     * is created here but not used in this class.
     */
    protected Executor asyncExecutor;

    // Receivers
    protected PinCodeReceiver pinCodeReceiver;

    // Body marshallers of the request objects
    protected final RequestBodyMarshaller<CancelSubscriptionRequest> cancelSubscriptionRequestBodyMarshaller;
    private final RequestBodyMarshaller<SbsAuthRequestTO> sbsAuthRequestTORequestBodyMarshaller;

    // Mapping of response body to objects
    private final ResponseBodyUnmarshaller<SbsAuthResponseTO> sbsAuthResponseTOResponseBodyUnmarshaller;
    protected final ResponseBodyUnmarshaller<AuthResponse> authResponseResponseBodyUnmarshaller;

    protected AbstractSbsClient(Context ctx, KiwiSDK sdk) {
        // Dependencies
        context = ctx;
        kiwiSDK = sdk;
        // Config comes from KiwiPurchaseSbsConfig.getInstance using the same context and SDK;
        // performAuthRequest reads the auth endpoint from it.
        config = KiwiPurchaseSbsConfig.getInstance(ctx, sdk);

        // Receivers
        asyncExecutor = Executors.newSingleThreadExecutor();
        // The receiver only sees local broadcasts with this action, so whatever delivers the PIN
        // must send exactly this action string through LocalBroadcastManager.
        IntentFilter pinCodeFilter = new IntentFilter("KIWI_PIN_CODE_RECEIVER");
        pinCodeReceiver = new PinCodeReceiver();
        LocalBroadcastManager.getInstance(ctx).registerReceiver(pinCodeReceiver, pinCodeFilter);

        // Body marshallers of the request objects
        sbsAuthRequestTORequestBodyMarshaller = new JsonBodyMarshaller<SbsAuthRequestTO>();
        cancelSubscriptionRequestBodyMarshaller = new JsonBodyMarshaller<CancelSubscriptionRequest>();

        // Mapping of response body to objects
        sbsAuthResponseTOResponseBodyUnmarshaller = new JsonBodyUnmarshaller<SbsAuthResponseTO>(SbsAuthResponseTO.class);
        // Shared by every performAuthRequest call to turn the auth response body into an
        // AuthResponse.
        authResponseResponseBodyUnmarshaller = new JsonBodyUnmarshaller<AuthResponse>(AuthResponse.class);
    }

    /**
     * Each callListener helper does nothing when the listener is null, and it catches any
     * Exception the callback throws. The exception is logged with the operation name rather than
     * propagated, so a faulty client callback cannot abort the billing flow.
     */
    protected <T> void callListenerOnError(final CarrierBillingOperationCallbackListener<T> listener, final T response,
            String operation) {
        if (listener != null) {
            try {
                listener.onError(response);
            } catch (Exception e) {
                KLog.e("Error while handling onError for {0}. Error: {1}", operation, e.getMessage(), e);
            }
        }
    }

    /**
     * Only accepts the authenticated listener type, which carries the SMS-permission callback.
     */
    protected void callListenerOnMissingReceiveSMSPermission(final AuthenticatedCarrierBillingOperationCallbackListener listener,
            String operation) {
        if (listener != null) {
            try {
                listener.onMissingReceiveSMSPermission();
            } catch (Exception e) {
                KLog.e("Error while handling onMissingReceiveSMSPermission for {0}. Error: {1}", operation,
                        e.getMessage(), e);
            }
        }
    }

    /**
     * Takes the raw listener type, so any CarrierBillingOperationCallbackListener can be notified.
     */
    protected void callListenerOnNetworkUnavailable(final CarrierBillingOperationCallbackListener listener,
            String operation) {
        if (listener != null) {
            try {
                listener.onNetworkUnavailable();
            } catch (Exception e) {
                KLog.e("Error while handling onNetworkUnavailable for {0}. Error: {1}", operation, e.getMessage(), e);
            }
        }
    }

    protected <T> void callListenerOnSuccess(final CarrierBillingOperationCallbackListener<T> listener, final T response,
            String operation) {
        if (listener != null) {
            try {
                listener.onSuccess(response);
            } catch (Exception e) {
                KLog.e("Error while handling on success for {0}. Error: {1}", operation,
                        e.getMessage(), e);
            }
        }
    }

    /**
     * Like the SMS-permission helper, this needs the authenticated listener type.
     */
    protected void callListenerOnTimeout(final AuthenticatedCarrierBillingOperationCallbackListener listener,
            String operation) {
        if (listener != null) {
            try {
                listener.onTimeout();
            } catch (Exception e) {
                KLog.e("Error while handling onTimeout for {0}. Error: {1}", operation, e.getMessage(), e);
            }
        }
    }

    /**
     * Helper method that checks for the PIN_CODE broadcast, if not received in @secondsToWait throws {@link com.drabeza.kiwi.sdk
     * .provider.purchase.sbs.api.TimeoutWaitingPinCodeException}
     *
     * @param secondsToWait Seconds to wait
     * @return pinCode as a String
     * @throws com.drabeza.kiwi.sdk.provider.purchase.sbs.api.TimeoutWaitingPinCodeException if PIN was not received in the
     *                                                                                      amount of seconds as
     *                                                                                      specified in @secondsToWait
     */
    protected String checkForPinCode(Integer secondsToWait) throws TimeoutWaitingPinCodeException {
        // A zero or negative wait falls back to KiwiPurchaseSbsImpl.DEFAULT_AUTH_TIMEOUT; a null
        // Integer throws NullPointerException here when it is unboxed.
        if (secondsToWait <= 0) {
            secondsToWait = KiwiPurchaseSbsImpl.DEFAULT_AUTH_TIMEOUT;
        }
        // Busy waits up to secondsToWait seconds for the pinCode
        while (secondsToWait > 0 && pinCodeReceiver.getPincode() == null) {
            secondsToWait--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        // A counter of zero after the loop is treated as a timeout.
        if (secondsToWait == 0) {
            throw new TimeoutWaitingPinCodeException();
        }
        // The finally block clears the receiver after the PIN is read, so each PIN is returned
        // once and a later wait cannot pick it up again.
        try {
            KLog.d(this, TAG, "Received pinCode = {0}", pinCodeReceiver.getPincode());
            return pinCodeReceiver.getPincode();
        } finally {
            pinCodeReceiver.clearPincode();
        }
    }

    protected <T> AuthResponse performAuthRequest(final BaseSubscribeRequest<T> request) throws NetworkUnavailableException {
        // Clean pin code in case of a previous usage
        pinCodeReceiver.clearPincode();

        // The Callable builds and sends the POST. A null result from the executor is turned into
        // NetworkUnavailableException below.
        AuthResponse authResponse = HttpRequestExecutor.postRequest("sbs-authenticate", context, null, new Callable<AuthResponse>() {
            @Override
            public AuthResponse call() throws Exception {
                // The request is stamped with the device's current time just before it is
                // marshalled. The body is written with a new JsonBodyMarshaller for the request's
                // type and gzipped when that is smaller. The application key header comes from the
                // SDK config.
                return new Request("sbs-authenticate",
                        new BasicUrlBuilder(config.getSubscribeAuthEndpoint()).build())
                        .withBody(request.withRequesterLocalTime(System.currentTimeMillis()), new JsonBodyMarshaller<T>(),
                                CompressPolicy.GZIP_IF_BETTER)
                        .withHeaders(Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey()))
                        .doPost(new RequestHandler<AuthResponse>() {

                            private AuthResponse handleResponse(Response response) {
                                // The body is parsed as an AuthResponse whatever the HTTP outcome.
                                // A null result or a missing status becomes CLIENT_ERROR, so
                                // callers always get a non-null status from this path.
                                AuthResponse resp = response.body().asCustom(authResponseResponseBodyUnmarshaller);
                                KLog.d(this, TAG, "Authentication response {0}", resp);
                                if (resp == null || resp.getStatus() == null) {
                                    resp = new AuthResponse()
                                            .withStatus(ResponseStatus.CLIENT_ERROR).withMessage("Could not parse server " +
                                                    "response");
                                }
                                return resp;
                            }

                            // Returns UNKNOWN_ERROR for when RequestHandler returns its default
                            // value.
                            @Override
                            public AuthResponse getDefaultReturnValue() {
                                return new AuthResponse()
                                        .withStatus(ResponseStatus.UNKNOWN_ERROR).withMessage("Default client error response");
                            }

                            // Error responses are parsed the same way as successes, so a server
                            // error status and message reach the caller in the AuthResponse.
                            @Override
                            public AuthResponse onError(Response response) {
                                return handleResponse(response);
                            }

                            @Override
                            public AuthResponse onSuccess(Response response) {
                                return handleResponse(response);
                            }
                        });
            }
        });

        // The caller gets either a non-null AuthResponse or this exception.
        if (authResponse == null) {
            throw new NetworkUnavailableException();
        }

        return authResponse;
    }
}
