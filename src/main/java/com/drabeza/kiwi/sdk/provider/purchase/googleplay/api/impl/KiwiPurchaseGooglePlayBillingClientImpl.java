/*
 * Connects Google Play Billing to the Kiwi SDK so that Play subscription purchases are registered
 * with Kiwi. Purchase updates from the billing library, and calls to restoreSubscriptions or
 * restoreSubscriptionsAsync, produce a purchase list. That list is filtered against the Google
 * subscriptions Kiwi already holds locally, by matching purchase tokens to external transaction
 * ids. SKU details are then queried for the remaining purchases, and each matching purchase and
 * SKU pair is sent to Kiwi as a restore command. One shared RestoreMapperListener turns Kiwi's
 * outcomes into PlayRestoreSubscriptionListener calls and acknowledges registered or restored
 * subscriptions with Play. Billing calls rely on the connection opened by startConnection, and raw
 * response codes are mapped to GoogleBillingResponse before they reach any caller's listener.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionPlatform;
import com.drabeza.kiwi.sdk.api.model.SubscriptionType;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.KiwiPurchaseGooglePlayBillingClient;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.model.GoogleReceiptData;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.model.PurchaseHistoryEntry;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleSkuType;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.SubscriptionRestoreResponse;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.GoogleBillingClientStateListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.LaunchBillingFlowListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.PlayRestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.QueryPurchasesListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.SkuDetailsListener;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Implementation of the {@link KiwiPurchaseGooglePlayBillingClient}. Provides an easier to enter
 * Google Play Billing integration with Kiwi Android SDK and automatically restores
 * Google Play subscriptions when is needed (see documentations in
 * {@link KiwiPurchaseGooglePlayBillingClient}).
 * </p>
 *
 */
public class KiwiPurchaseGooglePlayBillingClientImpl implements KiwiPurchaseGooglePlayBillingClient {

    /**
     * Tag passed to each KLog call in this class, so all of its log lines can be filtered
     * together.
     */
    private static final String KIWI_SDK_LOG_TAG = "KIWI_SDK_PP_GPL";

    /**
     * Supplies the locally stored subscriptions used to filter purchases and receives the restore
     * commands; isReady also checks that it initialized successfully.
     */
    private final KiwiSDK kiwiSdk;
    /**
     * The single billing client created in the constructor; every Play query, purchase flow and
     * acknowledgement in this class goes through it, so those calls depend on startConnection
     * having connected it.
     */
    private final BillingClient billingClient;
    /**
     * Caller's listener, notified directly by this class when a Play query fails, with null
     * restore response and subscription.
     */
    private final PlayRestoreSubscriptionListener restoreListener;
    /**
     * One instance is shared by every restore command sent from restoreAll, so outcomes of several
     * concurrent restores all arrive here and are forwarded to the same restoreListener.
     */
    private RestoreMapperListener restoreMapperListener;

    /**
     * Package-private: builds the billing client but does not connect it, so startConnection must
     * be called before any query or purchase flow.
     */
    KiwiPurchaseGooglePlayBillingClientImpl(Context context,
                                            KiwiSDK kiwiSdk,
                                            PlayRestoreSubscriptionListener restoreListener) {
        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG,
                "KiwiPurchaseGooglePlayBillingClient initializing. Version: {0}", "0.5.5");

        this.kiwiSdk = kiwiSdk;
        // The purchases-updated listener is bound to this instance, so every purchase completed
        // through the launched flows is fed into restoreUnregisteredPurchases.
        this.billingClient = createBillingClient(context, new AutoRestoringPurchasesUpdatedListener(this));
        this.restoreListener = restoreListener;
        this.restoreMapperListener = new RestoreMapperListener(restoreListener);
    }

    /**
     * Builds a {@link GoogleReceiptData} from a {@link Purchase}
     * and a {@link SkuDetails}
     *
     * @param purchase the purchase
     * @param skuDetails the sku details
     * @return the GoogleReceiptData to be serialized and used by Kiwi
     */
    private GoogleReceiptData buildGoogleReceiptData(Purchase purchase, SkuDetails skuDetails) {
        // The purchase's original JSON is parsed into a map; the SKU details object is serialized
        // with JsonUtils and read back into a map, and when skuDetails is null, null is handed to
        // readValue instead.
        return new GoogleReceiptData()
                .withPurchase(JsonUtils.readValue(purchase.getOriginalJson(), Map.class))
                .withSkuDetails(JsonUtils.readValue(skuDetails != null ? JsonUtils.writeValueAsString(skuDetails) : null, Map.class));
    }

    /**
     * Builds a {@link RestoreSubscriptionCommand} using the respective {@link Purchase}
     * and {@link SkuDetails}
     *
     * @param purchase the purchase
     * @param skuDetails the sku details
     * @return the request
     */
    private RestoreSubscriptionCommand buildRestoreRequest(Purchase purchase, SkuDetails skuDetails) {
        // The receipt is the JSON string of the map-based receipt, so Kiwi gets the raw purchase
        // fields and the SKU details fields in one payload.
        String receiptData = JsonUtils.writeValueAsString(buildGoogleReceiptData(purchase, skuDetails));

        // The purchase token becomes the transaction id; this is the value later compared with
        // getExternalTransactionId when filtering registered subscriptions and when acknowledging.
        // skuDetails is dereferenced here, so it must be non-null; getRestoreSubscriptionCommands
        // only passes elements of the returned details list. Every command is marked
        // auto-renewable on the Google platform.
        return new RestoreSubscriptionCommand()
                .withReceiptData(receiptData)
                .withSku(skuDetails.getSku())
                .withSubscriptionType(SubscriptionType.AUTO_RENEWABLE)
                .withSubscriptionPlatform(SubscriptionPlatform.GOOGLE)
                .withTransactionId(purchase.getPurchaseToken());
    }

    /**
     * Creates a new {@link BillingClient}
     *
     * @param context the context
     * @param purchasesUpdatedListener a proxy for the purchase updated listener
     * @return the newly created client
     */
    private BillingClient createBillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // The billing library's builder requires pending purchases to be enabled before build()
        // succeeds.
        builder.enablePendingPurchases();
        // All purchase updates for this client, including the outcome of every flow started by
        // launchBillingFlow, go to the auto-restoring listener.
        builder.setListener(purchasesUpdatedListener);
        return builder.build();
    }

    /**
     * Filters the original purchases list to only the unregistered ones.
     *
     * @param registeredTransactionIds a list of all registered transaction ids
     * @param originalList             a list of all purchases
     * @return list of unregistered purchases
     */
    private List<Purchase> filteredListToUnregisteredPurchases(
            Set<String> registeredTransactionIds,
            List<Purchase> originalList) {
        // Keeps the original order and drops each purchase whose token is in the set; for example,
        // tokens {A} and purchases [A, B] give [B], and an empty set returns every purchase.
        final ArrayList<Purchase> result = new ArrayList<>();
        for (Purchase purchase : originalList) {
            if (!registeredTransactionIds.contains(purchase.getPurchaseToken())) {
                result.add(purchase);
            }
        }
        return result;
    }

    /**
     * Maps the response code to the {@link GoogleBillingResponse}.
     *
     * @param billingResponseCode the response code
     * @return the mapped {@link GoogleBillingResponse}
     */
    private static GoogleBillingResponse fromBillingResponseCode(int billingResponseCode) {
        // Any code not listed, such as 9 or -3, maps to UNKNOWN rather than throwing, so callers
        // always receive an enum value.
        switch (billingResponseCode) {
            case 3:
                return GoogleBillingResponse.BILLING_UNAVAILABLE;
            case 5:
                return GoogleBillingResponse.DEVELOPER_ERROR;
            case 6:
                return GoogleBillingResponse.ERROR;
            case -2:
                return GoogleBillingResponse.FEATURE_NOT_SUPPORTED;
            case 7:
                return GoogleBillingResponse.ITEM_ALREADY_OWNED;
            case 8:
                return GoogleBillingResponse.ITEM_NOT_OWNED;
            case 4:
                return GoogleBillingResponse.ITEM_UNAVAILABLE;
            case 0:
                return GoogleBillingResponse.OK;
            case -1:
                return GoogleBillingResponse.SERVICE_DISCONNECTED;
            case 2:
                return GoogleBillingResponse.SERVICE_UNAVAILABLE;
            case 1:
                return GoogleBillingResponse.USER_CANCELED;
            default:
                return GoogleBillingResponse.UNKNOWN;
        }
    }

    /**
     * Maps the billing result to the {@link GoogleBillingResponse}.
     *
     * @param result the result
     * @return the GoogleBillingResponse
     */
    private static GoogleBillingResponse fromBillingResult(BillingResult result) {
        // Every BillingResult in this class is converted through here, so only the response code
        // is kept and the debug message is dropped.
        return fromBillingResponseCode(result.getResponseCode());
    }

    /**
     * Gets the registered subscriptions.
     *
     * @return a set of {@link Subscription} that are Google subscriptions
     */
    private Set<Subscription> getRegisteredSubscriptions() {
        // Kiwi's locally cached subscriptions; those from other platforms are skipped, so only
        // Google subscriptions contribute purchase tokens to the filter.
        final Set<Subscription> subscriptions = kiwiSdk.subscription().getLocalSubscriptions();
        final HashSet<Subscription> googleSubscriptions = new HashSet<>();

        for (Subscription subscription : subscriptions) {
            if (SubscriptionPlatform.GOOGLE == subscription.getSubscriptionPlatform()) {
                googleSubscriptions.add(subscription);
            }
        }

        return googleSubscriptions;
    }

    /**
     * Maps the purchases and sku list to a {@link RestoreSubscriptionCommand}s list.
     */
    private List<RestoreSubscriptionCommand> getRestoreSubscriptionCommands(
            List<Purchase> unregisteredPurchases,
            Collection<SkuDetails> skus) {

        // Builds one command for each purchase and detail pair where the purchase's SKU list
        // contains the detail's SKU. For example, a purchase listing SKUs s1 and s2 with details
        // for both yields two commands with the same token, while a purchase with no matching
        // detail yields none.
        final ArrayList<RestoreSubscriptionCommand> requests = new ArrayList<>();
        for (Purchase purchase : unregisteredPurchases) {
            for (SkuDetails details : skus) {
                if (purchase.getSkus().contains(details.getSku())) {
                    requests.add(buildRestoreRequest(purchase, details));
                }
            }
        }
        return requests;
    }

    /**
     * Launches a in app/subscription billing flow.
     *
     * @param activity the originating activity
     * @param sku      the sku to purchase
     * @param skuType  the google sku type
     * @param listener the listener for the result
     */
    private void launchBillingFlow(final Activity activity,
                                   String sku,
                                   GoogleSkuType skuType,
                                   final LaunchBillingFlowListener listener) {

        // The flow starts only after the details for this SKU arrive; a failed details query is
        // reported through onBillingFlowLaunchError and no flow is started.
        querySkuDetailsAsync(sku, skuType, new SkuDetailsListener() {
            @Override
            public void onSkuDetailsObtained(SkuDetails details) {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(details);
                BillingFlowParams params = builder.build();

                // The result only tells whether the purchase screen was launched; the purchase
                // itself arrives later in AutoRestoringPurchasesUpdatedListener, which starts
                // restoration.
                BillingResult result = billingClient.launchBillingFlow(activity, params);
                listener.onBillingFlowLaunched(fromBillingResult(result));
            }

            @Override
            public void onSkuDetailsError(GoogleBillingResponse errorCode) {
                listener.onBillingFlowLaunchError(errorCode);
            }

        });
    }

    /**
     * Launches the migration flow with the given purchase token after querying the sku
     * details for the new sku.
     *
     * @param activity the originating activity
     * @param purchaseToken the purchase token
     * @param newSku the new sku
     * @param listener the listener for the result
     */
    private void launchMigrationFlowWithToken(final Activity activity,
                                              final String purchaseToken,
                                              String newSku,
                                              final LaunchBillingFlowListener listener) {

        // The new SKU is always queried as a subscription, since the flow replaces an existing
        // subscription.
        querySkuDetailsAsync(newSku, GoogleSkuType.SUBS, new SkuDetailsListener() {
            @Override
            public void onSkuDetailsObtained(SkuDetails details) {
                BillingFlowParams.SubscriptionUpdateParams.Builder subscriptionUpdateBuilder =
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder();
                // The token of the existing purchase tells Play which subscription the new SKU
                // replaces.
                subscriptionUpdateBuilder.setOldSkuPurchaseToken(purchaseToken);
                subscriptionUpdateBuilder.setReplaceSkusProrationMode(1);
                BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = subscriptionUpdateBuilder.build();

                BillingFlowParams.Builder billingParamsBuilder = BillingFlowParams.newBuilder();
                billingParamsBuilder.setSubscriptionUpdateParams(subscriptionUpdateParams);
                billingParamsBuilder.setSkuDetails(details);
                BillingFlowParams params = billingParamsBuilder.build();

                // As with a normal purchase, the migrated purchase is delivered to the
                // purchases-updated listener and goes through automatic restoration.
                BillingResult result = billingClient.launchBillingFlow(activity, params);
                listener.onBillingFlowLaunched(fromBillingResult(result));
            }

            @Override
            public void onSkuDetailsError(GoogleBillingResponse errorCode) {
                listener.onBillingFlowLaunchError(errorCode);
            }
        });
    }

    /**
     * Maps a set of {@link Subscription}s to a set of {@link String}
     *
     * @param subscriptions the subscriptions
     * @return a set with external transaction ids
     */
    private Set<String> mapToPurchaseTokens(Set<Subscription> subscriptions) {
        // Collects the purchase tokens Kiwi already knows, since buildRestoreRequest stores each
        // purchase token as the transaction id; subscriptions sharing a token collapse into one
        // entry.
        final HashSet<String> result = new HashSet<>(subscriptions.size());

        for (Subscription s : subscriptions) {
            result.add(s.getExternalTransactionId());
        }

        return result;
    }

    /**
     * Queries the SKU details asynchronously and registers the subscription on Kiwi.
     *
     * @param unregisteredPurchases the list of unregistered purchases
     */
    private void querySkuDetailsAndRegisterAsync(final List<Purchase> unregisteredPurchases) {
        // All SKUs of all unregistered purchases go into one list so that a single details query
        // covers them; repeated SKUs are kept.
        final ArrayList<String> unregisteredSkus = new ArrayList<>(unregisteredPurchases.size());

        for (Purchase purchase : unregisteredPurchases) {
            unregisteredSkus.addAll(purchase.getSkus());
        }

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // Only subscription-type details are requested, so purchases of in-app products get no
        // matching details and yield no restore commands.
        builder.setType("subs");
        builder.setSkusList(unregisteredSkus);
        final SkuDetailsParams params = builder.build();

        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG,
                "Querying SKU details for Google Play Subscriptions. SKUs: {0}",
                unregisteredSkus);

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                final int returnCode = result.getResponseCode();
                // A successful query with an empty details list ends here without sending commands
                // or notifying the listener. A failing code or a null list is reported to
                // restoreListener with the mapped code and null restore data.
                if (returnCode == 0 && details != null) {
                    if (!details.isEmpty()) {
                        final List<RestoreSubscriptionCommand> requests =
                                getRestoreSubscriptionCommands(unregisteredPurchases, details);
                        restoreAll(requests);
                    }
                } else {
                    KLog.e(this,
                            KIWI_SDK_LOG_TAG,
                            "(querySkuDetailsAndRegisterAsync) querySkuDetails async returned " +
                                    "status code {0} and details list {1}",
                            returnCode,
                            details);

                    // Exceptions thrown by the caller's listener are caught and logged here, so
                    // they don't propagate back into the billing library's callback.
                    safelyCall("onRestoreResponse with UPDATED PURCHASES FAILED", new Runnable() {
                        @Override
                        public void run() {
                            restoreListener.onPurchaseFlowStatusUpdated(
                                    fromBillingResult(result),
                                    null,
                                    null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes a list of subscriptions to be registered and attempts to register all.
     * Notifies the outcome of the operation to the listener.
     *
     * @param requests a list of requests to be sent to the back-end
     */
    private void restoreAll(List<RestoreSubscriptionCommand> requests) {
        // Each command is sent on its own, and Kiwi's outcomes reach restoreMapperListener
        // asynchronously; an empty list sends nothing.
        for (RestoreSubscriptionCommand request : requests) {
            KLog.i(this, KIWI_SDK_LOG_TAG,
                    "Restoring unregistered subscription with request {0}",
                    request);

            kiwiSdk.subscription().restore(request, restoreMapperListener);
        }
    }

    /**
     * Attempts to restore all the unregistered subscriptions.
     *
     * @param userPurchases all purchases of user
     */
    private void restoreUnregisteredPurchases(List<Purchase> userPurchases) {
        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG,
                "Restoring Unregistered Google Play Subscriptions");

        // Registered subscriptions are turned into a token set, and purchases whose token is
        // absent from it are kept. When every purchase is already registered, nothing is queried
        // and the listener is not called.
        Set<Subscription> registeredSubscriptions = getRegisteredSubscriptions();
        Set<String> registeredPurchaseTokens = mapToPurchaseTokens(registeredSubscriptions);

        List<Purchase> unregisteredPurchases =
                filteredListToUnregisteredPurchases(registeredPurchaseTokens, userPurchases);

        if (!unregisteredPurchases.isEmpty()) {
            querySkuDetailsAndRegisterAsync(unregisteredPurchases);
        }
    }

    /**
     * Runs the runnable on the calling thread and catches any Exception, but not an Error. It logs
     * the given name, prints the stack trace and returns normally, so the caller continues as if
     * the call had completed.
     */
    private void safelyCall(String runnableName, Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            KLog.e(this, KIWI_SDK_LOG_TAG, "An exception happened while calling {0}", runnableName);
            e.printStackTrace();
        }
    }

    @Override
    public void endConnection() {
        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class,
                KIWI_SDK_LOG_TAG, "Ending Google Play Billing Client Connection");
        // Closes the connection of the single billingClient; this class never creates a
        // replacement client.
        billingClient.endConnection();
    }

    @Override
    public boolean isMigrationSupported() {
        // True only when Play's answer for the subscription-update feature maps to OK; any other
        // code, including UNKNOWN, gives false.
        BillingResult result = billingClient.isFeatureSupported("subscriptionsUpdate");
        GoogleBillingResponse response = fromBillingResult(result);

        return GoogleBillingResponse.OK == response;
    }

    @Override
    public boolean isReady() {
        // Both conditions are computed and logged before being combined, so the log always shows
        // the state of each even when the first is false.
        boolean sdkInitialized = kiwiSdk.initializedSuccessfuly();
        if (sdkInitialized) {
            KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG, "Kiwi SDK is properly initialized");
        } else {
            KLog.e(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG, "Kiwi SDK is NOT properly initialized");
        }

        boolean billingClientready = billingClient.isReady();
        if (billingClientready) {
            KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG, "Google Play Billing Client is ready");
        } else {
            KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG, "Google Play Billing Client is not ready");
        }

        return sdkInitialized && billingClientready;
    }

    @Override
    public boolean isSubscriptionSupported() {
        // True only when Play's answer for the subscriptions feature maps to OK.
        BillingResult result = billingClient.isFeatureSupported("subscriptions");
        GoogleBillingResponse response = fromBillingResult(result);

        return GoogleBillingResponse.OK == response;
    }

    @Override
    public void launchInAppFlow(final Activity activity,
                                String sku,
                                final LaunchBillingFlowListener listener) {
        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG,
                "Launching Google Play Subscription Flow");
        // Shares the launch path with subscriptions, differing only in the SKU type used for the
        // details query.
        launchBillingFlow(activity, sku, GoogleSkuType.IN_APP, listener);
    }

    @Override
    public void launchMigrationFlow(final Activity activity,
                                    final String oldSku,
                                    final String newSku,
                                    final LaunchBillingFlowListener listener) {

        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG,
                "Launching Google Play Migration Flow");

        // Looks up the existing subscription's purchase token in the subscription purchase
        // history; the first record whose SKU list contains oldSku wins.
        billingClient.queryPurchaseHistoryAsync("subs", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult result,
                                                  List<PurchaseHistoryRecord> purchasesList) {

                String purchaseToken = null;
                for (PurchaseHistoryRecord purchase : purchasesList) {
                    if (purchase.getSkus().contains(oldSku)) {
                        purchaseToken = purchase.getPurchaseToken();
                        break;
                    }
                }

                // TextUtils.isEmpty treats null and "" alike; when no record matches oldSku, no
                // migration flow starts and the listener receives no call.
                if (!TextUtils.isEmpty(purchaseToken)) {
                    launchMigrationFlowWithToken(activity, purchaseToken, newSku, listener);
                }
            }
        });
    }

    @Override
    public void launchSubscriptionFlow(final Activity activity,
                                       String sku,
                                       final LaunchBillingFlowListener listener) {
        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG,
                "Launching Google Play Subscription Flow");
        launchBillingFlow(activity, sku, GoogleSkuType.SUBS, listener);
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchasesListener queryPurchasesListener) {
        // In-app history; subscription history goes through querySubscriptionPurchaseHistoryAsync,
        // and both use the private overload with a type string.
        queryPurchaseHistoryAsync("inapp", queryPurchasesListener);
    }

    @Override
    public void querySkuDetailsAsync(String sku, GoogleSkuType skuType, final SkuDetailsListener skuDetailsListener) {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // Any type other than SUBS, null included, is queried as in-app.
        builder.setType(skuType == GoogleSkuType.SUBS ? "subs" : "inapp");
        // Details are requested for this one SKU only, so the callback forwards just the first
        // element of the returned list.
        builder.setSkusList(Collections.singletonList(sku));
        SkuDetailsParams params = builder.build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailList) {
                GoogleBillingResponse response = fromBillingResult(result);
                // Codes other than OK go to onSkuDetailsError unchanged; on OK the first returned
                // detail is delivered to onSkuDetailsObtained.
                if (response != GoogleBillingResponse.OK) {
                    skuDetailsListener.onSkuDetailsError(response);
                } else {
                    skuDetailsListener.onSkuDetailsObtained(skuDetailList.get(0));
                }
            }
        });
    }

    @Override
    public void querySubscriptionPurchaseHistoryAsync(QueryPurchasesListener queryPurchasesListener) {
        queryPurchaseHistoryAsync("subs", queryPurchasesListener);
    }

    @Override
    public GoogleBillingResponse restoreSubscriptions() {
        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG,
                "Restoring Google Play Subscriptions locally");

        // Synchronous query of the subscriptions currently owned; the call blocks the calling
        // thread until the library returns its result.
        Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases("subs");

        final int responseCode = purchaseResult.getResponseCode();
        final List<Purchase> purchasesList = purchaseResult.getPurchasesList();
        if (responseCode == 0 && purchasesList != null) {
            restoreUnregisteredPurchases(purchasesList);
        } else {
            KLog.d(this, KIWI_SDK_LOG_TAG,
                    "(restoreSubscriptions) queryPurchases returned status " +
                            "code {0} and purchases list {1}",
                    responseCode,
                    purchasesList);

            safelyCall("onRestoreResponse with QUERY SUBSCRIPTIONS FAILED", new Runnable() {
                @Override
                public void run() {
                    restoreListener.onPurchaseFlowStatusUpdated(
                            fromBillingResponseCode(responseCode),
                            null,
                            null);
                }
            });
        }

        // The return value describes only the purchases query. For example, code 0 returns OK
        // while details queries and Kiwi restores are still pending, and code 3 returns
        // BILLING_UNAVAILABLE after the listener has been notified.
        return fromBillingResponseCode(responseCode);
    }

    @Override
    public void restoreSubscriptionsAsync() {
        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG,
                "Restoring Google Play Subscriptions async");

        // Asynchronous counterpart of restoreSubscriptions with the same branching; the outcome
        // reaches callers only through restoreListener.
        billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result,
                                                 List<Purchase> purchasesList) {
                final int responseCode = result.getResponseCode();
                if (responseCode == 0 && purchasesList != null) {
                    restoreUnregisteredPurchases(purchasesList);
                } else {
                    KLog.d(this, KIWI_SDK_LOG_TAG,
                            "(restoreSubscriptionsAsync) queryPurchaseAsync returned status " +
                                    "code {0} and purchases list {1}",
                            responseCode,
                            purchasesList);

                    safelyCall("onRestoreResponse with QUERY SUBSCRIPTIONS FAILED", new Runnable() {
                        @Override
                        public void run() {
                            restoreListener.onPurchaseFlowStatusUpdated(
                                    fromBillingResult(result),
                                    null,
                                    null);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void startConnection(final GoogleBillingClientStateListener listener) {
        KLog.i(KiwiPurchaseGooglePlayBillingClientImpl.class, KIWI_SDK_LOG_TAG,
                "Starting Google Play Billing Client Connection");

        // Wraps the caller's listener so it receives mapped GoogleBillingResponse values instead
        // of BillingResult objects.
        billingClient.startConnection(new BillingClientStateListenerProxy(listener));
    }

    /**
     * Wraps each history record in a PurchaseHistoryEntry, keeping order, and passes the mapped
     * result code along with the list.
     */
    private void queryPurchaseHistoryAsync(String type, final QueryPurchasesListener listener) {
        billingClient.queryPurchaseHistoryAsync(type, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchases) {
                ArrayList<PurchaseHistoryEntry> pur = new ArrayList<>(purchases.size());
                for (PurchaseHistoryRecord p : purchases) {
                    pur.add(new PurchaseHistoryEntry(p));
                }
                listener.onPurchaseHistoryResponse(fromBillingResult(result), pur);
            }
        });
    }

    /**
     * Proxy class from {@link BillingClientStateListener} to a
     * {@link GoogleBillingClientStateListener}
     */
    private class BillingClientStateListenerProxy implements BillingClientStateListener {
        private GoogleBillingClientStateListener listener;
        BillingClientStateListenerProxy(GoogleBillingClientStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Forwarded unchanged; this class calls billingClient.startConnection only from
            // startConnection, so reconnecting is left to the caller's listener.
            listener.onBillingServiceDisconnected();
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            // The setup result is mapped, so OK here means the client is connected and the other
            // methods can be used.
            listener.onBillingSetupFinished(fromBillingResult(result));
        }
    }

    /**
     * {@link PurchasesUpdatedListener} that restores the unregistered purchases
     * whenever the purchases are updated.
     */
    private class AutoRestoringPurchasesUpdatedListener implements PurchasesUpdatedListener {

        /**
         * The outer instance whose restoreUnregisteredPurchases and safelyCall handle each update.
         */
        private KiwiPurchaseGooglePlayBillingClientImpl client;

        AutoRestoringPurchasesUpdatedListener(KiwiPurchaseGooglePlayBillingClientImpl client) {
            this.client = client;
        }

        @Override
        public void onPurchasesUpdated(final BillingResult result,
                                       List<Purchase> purchases) {
            final int responseCode = result.getResponseCode();
            // On OK with a list, the purchases from this update are filtered and restored like
            // queried ones. Any other outcome, such as USER_CANCELED (1), notifies restoreListener
            // with the mapped code and null restore data.
            if (responseCode == 0 && purchases != null) {
                client.restoreUnregisteredPurchases(purchases);
            } else {
                KLog.e(this,
                        KIWI_SDK_LOG_TAG,
                        "(onPurchasesUpdated) OnPurchasesUpdated was called " +
                                "with returned status code {0} and updated purchases list {1}",
                        responseCode,
                        purchases);

                client.safelyCall("onRestoreResponse with UPDATED_PURCHASES_FAILED", new Runnable() {
                    @Override
                    public void run() {
                        // restoreListener here is the outer class's field, the same listener
                        // RestoreMapperListener forwards to.
                        restoreListener.onPurchaseFlowStatusUpdated(
                                fromBillingResult(result),
                                null,
                                null);
                    }
                });
            }
        }
    }

    /**
     * Class that proxies
     * {@link RestoreSubscriptionListener} to a
     * {@link PlayRestoreSubscriptionListener}. It also
     * automatically acknowledges the successful registered and restored subscriptions.
     */
    private class RestoreMapperListener implements RestoreSubscriptionListener {
        /**
         * The same listener instance as the outer restoreListener, passed in by the outer
         * constructor.
         */
        private PlayRestoreSubscriptionListener restoreListener;

        RestoreMapperListener(PlayRestoreSubscriptionListener restoreListener) {
            this.restoreListener = restoreListener;
        }

        /**
         * Acknowledges a specific {@link Purchase}
         *
         * @param purchase the purchase
         */
        private void acknowledgePurchase(Purchase purchase) {
            KLog.d(this, KIWI_SDK_LOG_TAG,
                    "(acknowledgePurchase) Acknowledging purchase with token {0}",
                    purchase.getPurchaseToken());

            // The token identifies the purchase to acknowledge; it equals the subscription's
            // external transaction id matched in acknowledgeSubscriptionAsync.
            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams params = builder.build();

            // The acknowledgement result is only logged; a failed acknowledgement is neither
            // retried nor reported to the listener.
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    GoogleBillingResponse response = fromBillingResult(result);
                    KLog.d(this, KIWI_SDK_LOG_TAG,
                            "(acknowledgePurchase) Purchase was acknowledged with response {0}",
                            response.name());
                }
            });
        }

        /**
         * Queries the current subscription purchases and acknowledges the one whose token
         * matches the subscription's transaction id, if it is not acknowledged yet.
         *
         * @param subscription the subscription the client received
         */
        private void acknowledgeSubscriptionAsync(final Subscription subscription) {
            KLog.d(this, KIWI_SDK_LOG_TAG,
                    "(acknowledgePurchaseAsync) Subscription {0}",
                    subscription);

            // Owned subscriptions are queried again, because Kiwi's callback carries only the
            // Subscription; the Purchase is found by matching its token to the external
            // transaction id.
            billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                    // A failed query is logged and ends the attempt, so the subscription stays
                    // unacknowledged and the listener is not told.
                    if (result.getResponseCode() != 0) {
                        KLog.e(this, KIWI_SDK_LOG_TAG,
                                "(acknowledgePurchaseAsync) Failed to query Subscription {0}",
                                subscription);
                        return;
                    }

                    // Only the first unacknowledged purchase with a matching token is
                    // acknowledged; an already acknowledged match is skipped and the loop ends
                    // with nothing sent.
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseToken().equals(subscription.getExternalTransactionId())
                                && !purchase.isAcknowledged()) {

                            acknowledgePurchase(purchase);
                            break;
                        }
                    }
                }
            });

        }

        @Override
        public void onError() {
            KLog.e(this, KIWI_SDK_LOG_TAG,
                    "(onError) An error happened when trying to register subscription on Kiwi");

            safelyCall("onRestoreResponse with ERROR", new Runnable() {
                @Override
                public void run() {
                    // The Play side succeeded, so OK is passed; the Kiwi failure is carried by the
                    // ERROR restore response, with no subscription available.
                    restoreListener.onPurchaseFlowStatusUpdated(
                            GoogleBillingResponse.OK,
                            SubscriptionRestoreResponse.ERROR,
                            null);
                }
            });
        }

        @Override
        public void onInvalidSubscription(final Subscription subscription) {
            KLog.d(this, KIWI_SDK_LOG_TAG,
                    "(onInvalidSubscription) The Kiwi server did not register or restore " +
                            "this subscription ({0}) because it is invalid",
                    subscription);

            safelyCall("onRestoreResponse with INVALID_KIWI_SUBSCRIPTION", new Runnable() {
                @Override
                public void run() {
                    // An invalid subscription is forwarded to the listener but is not acknowledged
                    // with Play.
                    restoreListener.onPurchaseFlowStatusUpdated(
                            GoogleBillingResponse.OK,
                            SubscriptionRestoreResponse.INVALID_KIWI_SUBSCRIPTION,
                            subscription);
                }
            });
        }

        @Override
        public void onProcessingSubscription() {
            KLog.d(this, KIWI_SDK_LOG_TAG,
                    "(onProcessingSubscription) Subscription was successfully submitted " +
                            "for restoring, but the server is still processing the request");

            safelyCall("onRestoreResponse with PROCESSING", new Runnable() {
                @Override
                public void run() {
                    // Kiwi has accepted the request but has no result yet, so no subscription is
                    // passed and nothing is acknowledged.
                    restoreListener.onPurchaseFlowStatusUpdated(
                            GoogleBillingResponse.OK,
                            SubscriptionRestoreResponse.PROCESSING,
                            null);
                }
            });
        }

        @Override
        public void onRegisteredSubscription(final Subscription subscription) {
            KLog.d(this, KIWI_SDK_LOG_TAG,
                    "(onRegisteredSubscription) Subscription {0} successfully registered",
                    subscription);

            // Acknowledgement starts before the listener is notified but finishes asynchronously,
            // so the listener may run before Play confirms it.
            acknowledgeSubscriptionAsync(subscription);

            safelyCall("onRestoreResponse with REGISTERED", new Runnable() {
                @Override
                public void run() {
                    restoreListener.onPurchaseFlowStatusUpdated(
                            GoogleBillingResponse.OK,
                            SubscriptionRestoreResponse.REGISTERED,
                            subscription);
                }
            });
        }

        @Override
        public void onRestoredSubscription(final Subscription subscription) {
            KLog.d(this, KIWI_SDK_LOG_TAG,
                    " (onRestoredSubscription)Subscription {0} successfully restored",
                    subscription);
            // Restored subscriptions are acknowledged the same way as registered ones; an already
            // acknowledged purchase is left unchanged.
            acknowledgeSubscriptionAsync(subscription);

            safelyCall("onRestoreResponse with RESTORED", new Runnable() {
                @Override
                public void run() {
                    // The RESTORED response lets the caller tell an existing Kiwi subscription
                    // apart from a newly REGISTERED one.
                    restoreListener.onPurchaseFlowStatusUpdated(
                            GoogleBillingResponse.OK,
                            SubscriptionRestoreResponse.RESTORED,
                            subscription);
                }
            });
        }
    }
}
