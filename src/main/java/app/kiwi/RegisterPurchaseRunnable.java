/*
 * Sends one pending purchase to the server on the thread that runs it. When a subscription
 * listener is set, it rebuilds the purchase as a non-renewable UnregisteredSubscription and runs
 * RegisterSubscriptionTask inline. Otherwise it builds a PurchaseRequest from the user id, install
 * id and last media info, and posts it to the register-purchase URL. Either listener method is
 * called on each outcome.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.SubscriptionType;
import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.billing.model.RegisterPurchaseResponse;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.RequestHandlerWithoutResult;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Sends one pending purchase to the server. With a purchase listener it is registered as a
 * one-time purchase; with a subscription listener it is registered as an on-demand subscription.
 */
class RegisterPurchaseRunnable implements Runnable {

    /**
     * Exactly one of the two listener fields is non-null, set by whichever constructor was used;
     * run branches on which one it is.
     */
    private final Context context;
    private final UnregisteredPurchase purchase;
    private final PurchaseRegisterListener purchaseListener;
    private final SubscriptionRegisterListener subscriptionListener;

    RegisterPurchaseRunnable(Context context, UnregisteredPurchase purchase, PurchaseRegisterListener listener) {
        this.context = context;
        this.purchase = purchase;
        this.purchaseListener = listener;
        this.subscriptionListener = null;
    }

    RegisterPurchaseRunnable(Context context, UnregisteredPurchase purchase, SubscriptionRegisterListener listener) {
        this.context = context;
        this.purchase = purchase;
        this.purchaseListener = null;
        this.subscriptionListener = listener;
    }

    @Override
    public void run() {
        // A subscription listener sends the purchase down the subscription path.
        if (subscriptionListener != null) {
            // run() is called directly, so the subscription request happens on this thread. The
            // subscription is marked non-renewable and never to be restored.
            new RegisterSubscriptionTask(context, new UnregisteredSubscription()
                    .withSku(purchase.getSku())
                    .withExternalTransactionId(purchase.getExternalTransactionId())
                    .withReceiptData(purchase.getReceiptData())
                    .withSubscriptionPlatform(purchase.getMonetizationPlatform())
                    .withSubscriptionType(SubscriptionType.NON_RENEWABLE)
                    .withOriginalRequestTime(purchase.getOriginalRequestTime())
                    .withShouldBeRestored(false), subscriptionListener).run();
            return;
        }
        // Built before the request and carrying only the transaction id, so every failure path
        // reports which purchase failed.
        final RegisterPurchaseResponse failure = new RegisterPurchaseResponse();
        failure.setExternalTransactionId(purchase.getExternalTransactionId());
        try {
            PurchaseRequest request = new PurchaseRequest()
                    .withUserId(UserInfoCollector.getInstance(context).getUserId())
                    .withAppInstallId(AppInfo.getInstance(context).getAppInstallId())
                    .withSku(purchase.getSku())
                    .withExternalTransactionId(purchase.getExternalTransactionId())
                    .withReceiptData(purchase.getReceiptData())
                    .withSessionMediaInfo(MediaAttributionManager.getInstance(context).getLastMediaInfo());
            // The platform id goes in the query string, and the body is gzipped only when that
            // makes it smaller.
            RequestFactory.createRequest(context, "register-purchase",
                    new BasicUrlBuilder(SettingsStore.getInstance(context).getUrl(ApiEndpoint.REGISTER_PURCHASE))
                            .addQueryParameter("monetization_platform", String.valueOf(purchase.getMonetizationPlatform().getId()))
                            .build())
                    .withBody(request, new JsonBodyMarshaller<PurchaseRequest>(), CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new RequestHandlerWithoutResult() {
                        @Override
                        public void handleError(Response response) {
                            purchaseListener.onFailure(failure);
                        }

                        @Override
                        public void handleSuccess(Response response) {
                            RegisterPurchaseResponse registered = response.body().asCustom(
                                    new JsonBodyUnmarshaller<>(RegisterPurchaseResponse.class));
                            // A success response with no body, or with no status, still counts as
                            // a failure.
                            if (registered == null || registered.getStatus() == null) {
                                purchaseListener.onFailure(failure);
                            } else {
                                purchaseListener.onSuccess(registered);
                            }
                        }
                    });
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error trying register purchase {0}. message={1}", purchase.getExternalTransactionId(), e.getMessage(), e);
            purchaseListener.onFailure(failure);
        }
    }
}
