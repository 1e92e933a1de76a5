/*
 * Posts the subscription id, the current user id and the app install id to the sync-subscription
 * endpoint, compressed under GZIP_IF_BETTER, and reads a RegisterSubscriptionResponse from a
 * successful reply. The returned subscription then replaces the stored one in ProfileStorage. The
 * owning manager's listener, reached through the failure callback, receives it when one is set.
 * Each failure path, thrown exceptions included, ends in callback.onSyncFailed.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.billing.model.RegisterSubscriptionResponse;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;

/**
 * Asks the server for the current state of one subscription, stores it in place of the old one
 * and hands it to the sync listener; a failure goes to the failure listener.
 */
class SyncSubscriptionRunner implements Runnable {

    private final Context context;
    private final Subscription subscription;
    private final SyncFailureListener callback;

    SyncSubscriptionRunner(Context context, Subscription subscription, SyncFailureListener callback) {
        this.context = context;
        this.subscription = subscription;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            SyncSubscriptionRequest request = new SyncSubscriptionRequest()
                    .withSubscriptionId(subscription.getId())
                    .withUserId(UserInfoCollector.getInstance(context).getUserId())
                    .withAppInstallId(AppInfo.getInstance(context).getAppInstallId());
            Response response = RequestFactory.createRequest(context, "sync-subscription",
                    new BasicUrlBuilder(SettingsStore.getInstance(context).getUrl(ApiEndpoint.SYNC_SUBSCRIPTION)).build())
                    .withBody(request, new JsonBodyMarshaller<SyncSubscriptionRequest>(), CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new BasicRequestHandler());
            // An unsuccessful response yields null here, so it takes the same failure branch as a
            // reply without a subscription, and storage is left untouched.
            RegisterSubscriptionResponse synced = response.isSuccessful()
                    ? response.body().asCustom(new JsonBodyUnmarshaller<>(RegisterSubscriptionResponse.class)) : null;
            if (synced == null || synced.getSubscription() == null) {
                callback.onSyncFailed();
                return;
            }
            ProfileStorage storage = ProfileStorage.getInstance(context);
            Set<Subscription> subscriptions = storage.getSubscriptions();
            // Set.add keeps an existing equal element and ignores the new one, so the old entry is
            // removed first to make the fresh copy the one that is saved.
            subscriptions.remove(synced.getSubscription());
            subscriptions.add(synced.getSubscription());
            storage.saveSubscriptions(subscriptions);
            // With no listener set, the update is only stored.
            if (callback.manager.listener != null) {
                callback.manager.listener.onSuccess(synced.getSubscription());
            }
        } catch (Exception e) {
            // This also catches exceptions from storage and from the listener, so onSyncFailed can
            // run after the new state has already been saved.
            KLog.e(this, "KIWI_SDK", "Error syncing subscription {0}. message={1}", subscription.getId(), e.getMessage(), e);
            callback.onSyncFailed();
        }
    }
}
