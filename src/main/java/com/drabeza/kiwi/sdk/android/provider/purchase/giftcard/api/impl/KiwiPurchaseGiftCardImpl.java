/*
 * Redeems a gift-card code against a remote subscription endpoint and reports the outcome through
 * a GiftCardCallback. getInstance builds one shared instance on first use, and falls back to
 * NullKiwiPurchaseGiftCardImpl when the SDK is missing or not initialized. redeemGiftCard passes
 * the work to a single worker thread. That thread builds the request and posts it as JSON with the
 * application key header through performRedeemGiftCardRequest. It then calls onSuccess, onError or
 * onNetworkUnavailable according to the response status or failure. Every listener call is
 * wrapped, so an exception from client code is logged and does not escape the worker task.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.impl;

import android.content.Context;

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.KiwiPurchaseGiftCard;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionRequest;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.util.GiftCardRequestBuilder;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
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
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@Keep
public class KiwiPurchaseGiftCardImpl implements KiwiPurchaseGiftCard {

    /**
     * Same tag string as the null implementation uses, so log lines from both can be filtered
     * together.
     */
    private static final String TAG = "KIWI_SDK_PP_GFC";

    /**
     * Set by the first getInstance call and returned unchanged by every later call, whatever
     * arguments those calls pass.
     */
    private static KiwiPurchaseGiftCard instance = null;

    private final Context context;
    private final KiwiSDK kiwiSDK;

    private final String kiwiWSPurchaseEndpoint;
    private final RequestBodyMarshaller<GiftCardCreateSubscriptionRequest> giftcardBodyMarshaller;
    private final ResponseBodyUnmarshaller<GiftCardCreateSubscriptionResponse> giftcardBodyUnMarshaller;
    /**
     * One worker thread, so redeem requests run one at a time, in submission order, away from the
     * caller's thread.
     */
    private Executor asyncExecutor = Executors.newSingleThreadExecutor();

    /**
     * The endpoint is fixed once here. In sandbox mode the fixed path is appended to the manifest
     * value, so a custom endpoint E gives E + "/api/1.0/subscription/giftcard". Otherwise the
     * production URL is used.
     */
    private KiwiPurchaseGiftCardImpl(final Context context,
            final KiwiSDK kiwiSDK) {
        if (kiwiSDK.config().isSandboxEnabled()) {
            final String endpoint = kiwiSDK.config()
                    .getManifestMetadata("purchase.customEndpoint");
            this.kiwiWSPurchaseEndpoint = endpoint + "/api/1.0/subscription/giftcard";
        } else {
            this.kiwiWSPurchaseEndpoint = "https://purchase.kwsdk.io/api/1.0/subscription/giftcard";
        }
        this.context = context;
        this.kiwiSDK = kiwiSDK;

        KLog.i(KiwiPurchaseGiftCardImpl.class, TAG,
                "KiwiPurchaseGiftCard initializing. Version: {0}",
                "");

        // Created once and reused by every request; the unmarshaller is bound to the response
        // class so the JSON body maps onto GiftCardCreateSubscriptionResponse.
        this.giftcardBodyMarshaller = new JsonBodyMarshaller<GiftCardCreateSubscriptionRequest>();
        this.giftcardBodyUnMarshaller = new JsonBodyUnmarshaller<GiftCardCreateSubscriptionResponse>(GiftCardCreateSubscriptionResponse.class);
    }

    /**
     * Each callListener helper catches any exception thrown by the client's callback and logs it
     * with the request name, so a faulty listener cannot break the worker task.
     */
    private void callListenerOnError(final GiftCardCallback listener, final GiftCardCreateSubscriptionResponse response,
            final String request) {
        try {
            listener.onError(response);
        } catch (final Exception e) {
            KLog.e("Error while handling onError for {0}. Error: {1}", request, e.getMessage(), e);
        }
    }

    /**
     * Reached only when performRedeemGiftCardRequest throws NetworkUnavailableException, so there
     * is no response to pass on.
     */
    private void callListenerOnNetworkUnavailable(final GiftCardCallback listener,
            final String request) {
        try {
            listener.onNetworkUnavailable();
        } catch (final Exception e) {
            KLog.e("Error while handling onNetworkUnavailable for {0}. Error: {1}", request, e.getMessage(), e);
        }
    }

    /**
     * Reached only when the response status is SUCCESS.
     */
    private void callListenerOnSuccess(final GiftCardCallback listener, final GiftCardCreateSubscriptionResponse response,
            final String request) {
        try {
            listener.onSuccess(response);
        } catch (final Exception e) {
            KLog.e("Error while handling on success for {0}. Error: {1}", request, e.getMessage(), e);
        }
    }

    /**
     * The first call decides the implementation for the rest of the process. A null or
     * unsuccessfully initialized SDK yields the null implementation, whose redeem only logs.
     */
    public static KiwiPurchaseGiftCard getInstance(final Context context, final KiwiSDK kiwiSDK) {
        if (instance == null) {
            if (kiwiSDK == null || !kiwiSDK.initializedSuccessfuly()) {
                KLog.e(KiwiPurchaseGiftCardImpl.class, TAG,
                        "Kiwi SDK was not initialized successfully. Therefore, KiwiPurchaseGiftCars was cannot start successfully. An ineffective instance of KiwiPurchaseGiftCard will be used");
                instance = new NullKiwiPurchaseGiftCardImpl();
            } else {
                instance = new KiwiPurchaseGiftCardImpl(context, kiwiSDK);
            }
        }
        return instance;
    }

    /**
     * Runs on the worker thread. HTTP success and HTTP error both go through handleResponse, so a
     * status sent by the server is kept either way. A null result from postRequest is turned into
     * NetworkUnavailableException for the caller to route.
     */
    private GiftCardCreateSubscriptionResponse performRedeemGiftCardRequest(final GiftCardCreateSubscriptionRequest request,
            final String description,
            final String endpoint)
            throws NetworkUnavailableException {
        GiftCardCreateSubscriptionResponse response = HttpRequestExecutor.postRequest(description, context, null,
                new Callable<GiftCardCreateSubscriptionResponse>() {
                    @Override
                    public GiftCardCreateSubscriptionResponse call() throws Exception {
                        final String url = new BasicUrlBuilder(endpoint).build();
                        // The application key is read from the SDK config on every request rather
                        // than cached.
                        final Headers headers = Headers.create()
                                .withApplicationKey(kiwiSDK.config().getApplicationKey());
                        // The request object is serialized to JSON by the shared marshaller, and
                        // the body is sent uncompressed.
                        return new Request(description, url)
                                .withBody(request, giftcardBodyMarshaller, CompressPolicy.NOTHING)
                                .withHeaders(headers)
                                .doPost(new RequestHandler<GiftCardCreateSubscriptionResponse>() {
                                    // Fallback response with status ERROR_UNKNOWN, so if it is
                                    // used redeemGiftCard routes it to onError instead of failing
                                    // on a null status.
                                    @Override
                                    public GiftCardCreateSubscriptionResponse getDefaultReturnValue() {
                                        final GiftCardCreateSubscriptionResponse response = new GiftCardCreateSubscriptionResponse();
                                        response.setStatus(GiftCardCreateSubscriptionStatus.ERROR_UNKNOWN);
                                        return response;
                                    }

                                    // Keeps the parsed body only if it exists and has a status. An
                                    // empty body, or JSON without a status field, becomes a fresh
                                    // ERROR_UNKNOWN response, so no response produced here reaches
                                    // the status switch with a null status.
                                    private GiftCardCreateSubscriptionResponse handleResponse(final Response response) {
                                        final GiftCardCreateSubscriptionResponse purchaseResponse =
                                                response.body().asCustom(giftcardBodyUnMarshaller);
                                        if (purchaseResponse != null && purchaseResponse.getStatus() != null) {
                                            return purchaseResponse;
                                        }

                                        final GiftCardCreateSubscriptionResponse errorResponse = new GiftCardCreateSubscriptionResponse();
                                        errorResponse.setStatus(GiftCardCreateSubscriptionStatus.ERROR_UNKNOWN);
                                        return errorResponse;
                                    }

                                    @Override
                                    public GiftCardCreateSubscriptionResponse onSuccess(final Response response) {
                                        return handleResponse(response);
                                    }

                                    // Error responses are parsed the same way, so a server-sent
                                    // non-success status and message still reach listener.onError.
                                    @Override
                                    public GiftCardCreateSubscriptionResponse onError(final Response response) {
                                        return handleResponse(response);
                                    }
                                });

                    }
                });

        // A null result means no response was obtained, and the caller reports it through
        // onNetworkUnavailable.
        if (response == null) {
            throw new NetworkUnavailableException();
        }

        return response;
    }

    @Override
    public void redeemGiftCard(final String giftCardCode, final GiftCardCallback listener) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, TAG, "Received request to redeem GiftCard. Request: {0}", giftCardCode);
                String requestName = "redeem-giftcard";

                // Combines the code with identifiers taken from the SDK state into the request
                // body.
                GiftCardCreateSubscriptionRequest request = GiftCardRequestBuilder.buildFrom(giftCardCode, kiwiSDK);

                try {
                    GiftCardCreateSubscriptionResponse response = performRedeemGiftCardRequest(request, requestName,
                            kiwiWSPurchaseEndpoint);
                    // Only SUCCESS goes to onSuccess; every other status falls to the shared error
                    // branch below.
                    switch (response.getStatus()) {
                        case SUCCESS: {
                            callListenerOnSuccess(listener, response, requestName);
                            break;
                        }

                        // default sits on the ERROR_UNKNOWN case, so any status added later is
                        // reported as an error rather than ignored.
                        default:
                        case ERROR_UNKNOWN: {
                            callListenerOnError(listener, response, requestName);
                            break;
                        }
                    }
                } catch (final NetworkUnavailableException e) {
                    // No status is available here, so the listener gets the dedicated network
                    // callback instead of onError.
                    callListenerOnNetworkUnavailable(listener, requestName);
                } catch (final Exception e) {
                    // Any other exception, for example from building the request, is only logged,
                    // and the listener receives no callback.
                    KLog.e("Error while handling on success for {0}. Error: {1}", requestName, e.getMessage(), e);
                }
            }
        });
    }
}
