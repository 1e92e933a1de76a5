/*
 * Every operation hands its work to asyncExecutor and returns at once, so listener calls come from
 * the executor's task, not the caller's thread. Subscribe and restore requests go through post,
 * which sends JSON with the application-key header and turns any answer, error bodies included,
 * into a typed response. finish then maps that response: null to onNetworkUnavailable, a
 * SUBSCRIBED status to onSuccess, and anything else to onError. Cancels take the same path, but
 * only SUBSCRIPTION_CANCELED counts as success. The WithAuthentication forms first run
 * authenticate, which either yields the pincode or has already made the listener call.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import android.Manifest.permission;
import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.TimeoutWaitingPinCodeException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSbsResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Request;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Carrier-billing subscriptions (SBS): subscribe, restore and cancel on the purchase server. A
 * subscribe or restore with authentication asks the server to send a pincode by SMS, waits for
 * SmsReceiver to read it and then sends it; the other forms take the pincode from the caller.
 * Each call runs on the client's own thread and ends in exactly one listener call.
 */
class SubscriptionImpl extends AbstractSbsClient {

    /**
     * The statuses that finish treats as success for both subscribe and restore.
     * SUBSCRIPTION_WILL_BE_CREATED_EXTERNALLY is included, so a subscription not yet created still
     * reaches onSuccess. Cancels do not use this list.
     */
    private static final List<ResponseStatus> SUBSCRIBED = Arrays.asList(ResponseStatus.SUBSCRIPTION_CREATED,
            ResponseStatus.SUBSCRIPTION_WILL_BE_CREATED_EXTERNALLY, ResponseStatus.SUBSCRIPTION_RESTORED);

    /**
     * Created lazily by getInstance and read and written only inside that synchronized method.
     */
    private static SubscriptionImpl instance;

    private SubscriptionImpl(Context context, KiwiSDK sdk) {
        super(context, sdk);
    }

    /**
     * The first caller's context and sdk are kept; once the instance exists, the arguments of
     * later calls are ignored.
     */
    static synchronized SubscriptionImpl getInstance(Context context, KiwiSDK sdk) {
        if (instance == null) {
            instance = new SubscriptionImpl(context, sdk);
        }
        return instance;
    }

    void subscribeWithAuthentication(final SubscribeRequest request, final Integer authTimeout,
            final AuthenticatedCarrierBillingOperationCallbackListener<SubscribeResponse> callback) {
        // Authentication and subscribe run one after the other in the same executor task, so the
        // pincode wait blocks that task, not the caller.
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null pincode ends the task here; in the permission, auth-status, network and
                // timeout cases authenticate has already called the listener.
                String pincode = authenticate(request, authTimeout, callback, new SubscribeResponse(), "subscribeWithAuthentication");
                if (pincode != null) {
                    // The request carrying the received pincode is posted to the subscribe
                    // endpoint, and finish reports the result.
                    subscribe(request.withPincode(pincode), config.getSubscribeEndpoint(), callback, "subscribeWithAuthentication");
                }
            }
        });
    }

    void subscribeWithPincode(final SubscribeRequest request, final String pincode,
            final CarrierBillingOperationCallbackListener<SubscribeResponse> callback) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // No permission check or SMS wait happens here; the caller's pincode is sent as
                // given.
                subscribe(request.withPincode(pincode), config.getSubscribeEndpoint(), callback, "subscribeWithPincode");
            }
        });
    }

    void requestPincode(final SubscribeRequest request, final CarrierBillingOperationCallbackListener<ResponseStatus> callback) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike authenticate, this makes no RECEIVE_SMS check, since nothing here
                    // waits for the SMS.
                    AuthResponse auth = performAuthRequest(request);
                    // Only PINCODE_SENT_SUCCESSFULLY counts as success, and the listener gets the
                    // bare status either way, never the auth response's message.
                    if (auth.getStatus() == ResponseStatus.PINCODE_SENT_SUCCESSFULLY) {
                        callListenerOnSuccess(callback, auth.getStatus(), "requestPincode");
                    } else {
                        callListenerOnError(callback, auth.getStatus(), "requestPincode");
                    }
                } catch (NetworkUnavailableException e) {
                    callListenerOnNetworkUnavailable(callback, "requestPincode");
                }
            }
        });
    }

    /**
     * The two cancel forms differ only in endpoint; cancel does the executor hand-off itself, so
     * this method returns at once.
     */
    void cancelSubscription(final CancelSubscriptionRequest request, final CarrierBillingOperationCallbackListener<SubscribeResponse> callback) {
        cancel(request, config.getCancelEndpoint(), callback, "cancelSubscription");
    }

    void cancelSubscriptionByCarrier(final CancelSubscriptionRequest request, final CarrierBillingOperationCallbackListener<SubscribeResponse> callback) {
        cancel(request, config.getCarrierCancelEndpoint(), callback, "cancelSubscriptionByCarrier");
    }

    void restoreSubscriptionWithAuthentication(final RestoreSubscriptionRequest request, final Long carrierId, final Integer authTimeout,
            final AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> callback) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Set before authenticate, so the carrier id is in place both for the pincode
                // request and for the restore that follows.
                request.withCarrierId(carrierId);
                String pincode = authenticate(request, authTimeout, callback, new RestoreSubscriptionResponse(), "restoreSubscriptionWithAuthentication");
                if (pincode != null) {
                    // Restore posts to the restore endpoint and uses the same SUBSCRIBED success
                    // set as subscribe.
                    restore(request.withPincode(pincode), callback, "restoreSubscriptionWithAuthentication");
                }
            }
        });
    }

    void restoreSubscriptionWithPinCode(final RestoreSubscriptionRequest request, final String pinCode, Integer authTimeout,
            final CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> callback) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                restore(request.withPincode(pinCode), callback, "restoreSubscriptionWithPinCode");
            }
        });
    }

    void restoreSubscriptionWithoutAutentication(final Long msisdn, final Long carrierId, String applicationKey,
            final CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> callback) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Builds its own RESTORE request from msisdn and carrierId, since this form takes
                // no request object.
                RestoreSubscriptionRequest request = new RestoreSubscriptionRequest(BaseSubscribeRequest.SubscribeMethod.RESTORE)
                        .withMsisdn(msisdn).withCarrierId(carrierId);
                // No authenticate step runs and no pincode is set; the skipAuth flag is set on the
                // request instead.
                request.setSkipAuth(true);
                restore(request, callback, "restoreSubscriptionWithoutAuthentication");
            }
        });
    }

    /**
     * Asks for the pincode SMS and waits for it; null when the flow ended in a listener call.
     */
    private <T extends BaseSbsResponse<T>> String authenticate(BaseSubscribeRequest<?> request, Integer authTimeout,
            AuthenticatedCarrierBillingOperationCallbackListener<T> callback, T error, String operation) {
        // This check comes before any network call, so without RECEIVE_SMS permission no auth
        // request is sent and the flow ends in onMissingReceiveSMSPermission.
        if (!new SystemInformation(context).checkPermission(permission.RECEIVE_SMS)) {
            callListenerOnMissingReceiveSMSPermission(callback, operation);
            return null;
        }
        try {
            AuthResponse auth = performAuthRequest(request);
            if (auth.getStatus() != ResponseStatus.PINCODE_SENT_SUCCESSFULLY) {
                // The caller's response object carries the server's status and message to onError,
                // so the listener receives its own response type rather than an AuthResponse.
                callListenerOnError(callback, error.withStatus(auth.getStatus()).withMessage(auth.getMessage()), operation);
                return null;
            }
            // A null authTimeout is passed on as 0.
            return checkForPinCode(authTimeout != null ? authTimeout : 0);
        } catch (NetworkUnavailableException e) {
            callListenerOnNetworkUnavailable(callback, operation);
        } catch (TimeoutWaitingPinCodeException e) {
            // No pincode arrived in time, so the listener gets onTimeout and authenticate returns
            // null below.
            callListenerOnTimeout(callback, operation);
        }
        // Reached only after one of the catch blocks has made its listener call, because the try
        // block otherwise returns.
        return null;
    }

    private void subscribe(SubscribeRequest request, String url, CarrierBillingOperationCallbackListener<SubscribeResponse> callback,
            String operation) {
        // subscribe is called from inside an executor task, so the post blocks that task and
        // finish reports on the same thread.
        finish(post(operation, url, request, SubscribeResponse.class, new SubscribeResponse()), callback, operation);
    }

    private void restore(RestoreSubscriptionRequest request, CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> callback,
            String operation) {
        // Always uses the restore endpoint, whichever restore form led here.
        finish(post(operation, config.getRestoreEndpoint(), request, RestoreSubscriptionResponse.class, new RestoreSubscriptionResponse()),
                callback, operation);
    }

    private void cancel(final CancelSubscriptionRequest request, final String url,
            final CarrierBillingOperationCallbackListener<SubscribeResponse> callback, final String operation) {
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SubscribeResponse response = post(operation, url, request, SubscribeResponse.class, new SubscribeResponse());
                if (response == null) {
                    callListenerOnNetworkUnavailable(callback, operation);
                } else if (response.getStatus() == ResponseStatus.SUBSCRIPTION_CANCELED) {
                    callListenerOnSuccess(callback, response, operation);
                } else {
                    callListenerOnError(callback, response, operation);
                }
            }
        });
    }

    private <T extends BaseSbsResponse<T>> void finish(T response, CarrierBillingOperationCallbackListener<T> callback, String operation) {
        // A null response means post had no network; a non-null one always has a status, because
        // post substitutes a fallback when parsing yields none.
        if (response == null) {
            callListenerOnNetworkUnavailable(callback, operation);
        } else if (SUBSCRIBED.contains(response.getStatus())) {
            callListenerOnSuccess(callback, response, operation);
        } else {
            callListenerOnError(callback, response, operation);
        }
    }

    /**
     * Posts to the purchase server and reads its answer, error answers included; null when the
     * device is offline.
     */
    private <B, T extends BaseSbsResponse<T>> T post(final String operation, final String url, final B body,
            final Class<T> type, final T fallback) {
        return HttpRequestExecutor.postRequest(operation, context, null, new Callable<T>() {
            @Override
            public T call() {
                // The requester's local time is stamped inside the Callable, just before sending,
                // not when the request was built; body types other than BaseSubscribeRequest are
                // left unchanged.
                if (body instanceof BaseSubscribeRequest) {
                    ((BaseSubscribeRequest<?>) body).withRequesterLocalTime(System.currentTimeMillis());
                }
                // The body is marshalled to JSON under the GZIP_IF_BETTER policy, and every
                // request carries the SDK's configured application key as a header.
                return new Request(operation, new BasicUrlBuilder(url).build())
                        .withBody(body, new JsonBodyMarshaller<B>(), CompressPolicy.GZIP_IF_BETTER)
                        .withHeaders(Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey()))
                        .doPost(new RequestHandler<T>() {
                            @Override
                            public T getDefaultReturnValue() {
                                // The handler's default value is the fallback marked
                                // UNKNOWN_ERROR, which finish and cancel both send to onError.
                                return fallback.withStatus(ResponseStatus.UNKNOWN_ERROR);
                            }

                            @Override
                            public T onError(Response response) {
                                // Error responses are parsed the same way as successful ones, so a
                                // server error body with a status reaches the listener with that
                                // status.
                                return onSuccess(response);
                            }

                            @Override
                            public T onSuccess(Response response) {
                                T parsed = response.body().asCustom(new JsonBodyUnmarshaller<>(type));
                                KLog.d(this, TAG, "{0} response {1}", operation, parsed);
                                // A body that can't be parsed, or one with no status, becomes
                                // CLIENT_ERROR with a message, so callers never see a response
                                // whose status is null.
                                return parsed != null && parsed.getStatus() != null ? parsed
                                        : fallback.withStatus(ResponseStatus.CLIENT_ERROR).withMessage("Could not parse server response");
                            }
                        });
            }
        });
    }
}
