/*
 * Registers or restores one subscription purchase with a remote endpoint and reports the result to
 * a listener. run builds a request from the user id, the install id, the subscription data and the
 * last session media info. It chooses the restore or the register URL and posts the request with
 * the GZIP_IF_BETTER compression policy. A successful HTTP response is parsed. A REGISTERED or
 * RESTORED result replaces the matching local entry before onSuccess is called. An
 * INVALID_SUBSCRIPTION result goes to onSuccess without being stored. Other statuses, HTTP errors
 * and exceptions go to onFailure.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;
import com.drabeza.kiwi.sdk.billing.model.RegisterSubscriptionResponse;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.RequestHandlerWithoutResult;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.ResponseBody;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;

public class RegisterSubscriptionTask implements Runnable
{
    private final UnregisteredSubscription subscription;

    private final SubscriptionRegisterListener callback;

    private final ProfileStorage subscriptionStorage;

    private final UserInfoCollector userAccount;

    private final AppInfo deviceInfo;

    private final SettingsStore endpoints;

    private final RequestBodyMarshaller<PurchaseRequest> requestMarshaller;

    private final ResponseBodyUnmarshaller<RegisterSubscriptionResponse> responseUnmarshaller;

    private final MediaAttributionManager tokenProvider;

    private final Context context;


    /**
     * Collaborators come from per-context singletons and are fixed when the task is built. No
     * request data is read until run is called.
     */
    public RegisterSubscriptionTask(Context context, UnregisteredSubscription unregisteredSubscription, SubscriptionRegisterListener callback)
    {
        this.callback = callback;
        this.subscription = unregisteredSubscription;

        subscriptionStorage = ProfileStorage.getInstance(context);
        userAccount = UserInfoCollector.getInstance(context);
        deviceInfo = AppInfo.getInstance(context);
        endpoints = SettingsStore.getInstance(context);

        requestMarshaller = new JsonBodyMarshaller<PurchaseRequest>();
        responseUnmarshaller = new JsonBodyUnmarshaller<RegisterSubscriptionResponse>(RegisterSubscriptionResponse.class);

        tokenProvider = MediaAttributionManager.getInstance(context);

        this.context = context;
    }

    @Override
    public void run()
    {
        try
        {
            final PurchaseRequest request = new PurchaseRequest();
            request.withUserId(userAccount.getUserId());
            request.withAppInstallId(deviceInfo.getAppInstallId());
            request.withSku(subscription.getSku());
            request.withExternalTransactionId(subscription.getExternalTransactionId());
            request.withReceiptData(subscription.getReceiptData());
            request.withSubscriptionType(subscription.getSubscriptionType().getId());
            // Session media info is read when run is called, not when the task is built, so it
            // reflects the latest value at send time.
            request.withSessionMediaInfo(tokenProvider.getLastMediaInfo());

            String endpoint;

            // getShouldBeRestored returns a Boolean. A null value counts as false, so the register
            // endpoint is used.
            if(subscription.getShouldBeRestored() != null && subscription.getShouldBeRestored())
                    endpoint = endpoints.getUrl(ApiEndpoint.RESTORE_SUBSCRIPTION);
            else
                    endpoint = endpoints.getUrl(ApiEndpoint.REGISTER_SUBSCRIPTION);

            final String labelTransaction = "register-subscription";

            // The platform id is sent as the subscription_platform query parameter. A null
            // platform or id throws here, and the outer catch reports onFailure(UNKNOWN).
            RequestFactory.createRequest(context, labelTransaction, new BasicUrlBuilder(endpoint).addQueryParameter("subscription_platform", subscription.getSubscriptionPlatform().getId().toString()).build())
                    .withBody(request, requestMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new RequestHandlerWithoutResult()
            {
                @Override
                public void handleError(Response response)
                {
                    KLog.d(this, "KIWI_SDK",
                            "Subscription [sku={0}, externalTransactionId={1}] was NOT registered on remote due an error on request. status={2}.",
                            subscription.getSku(),
                            subscription.getExternalTransactionId(),
                            response.code()
                    );

                    // Every unsuccessful HTTP response becomes UNKNOWN. The status code is only
                    // written to the log.
                    callback.onFailure(OperationStatus.UNKNOWN);
                }

                @Override
                public void handleSuccess(Response response)
                {
                    // All outcomes for a successful HTTP response are reported inside
                    // handleRegistrationResponse, including onFailure when parsing fails. The log
                    // line after it is written whatever status was parsed.
                    handleRegistrationResponse(response.body(), callback);

                    KLog.d(this, "KIWI_SDK", "Subscription [sku={0}, externalTransactionId={1}] was registered on remote successfully.", subscription.getSku(), subscription.getExternalTransactionId());
                }
            });
        }
        catch (Exception e)
        {
            // Any exception raised while building or sending the request is reported as UNKNOWN.
            callback.onFailure(OperationStatus.UNKNOWN);
            KLog.e(this, "KIWI_SDK", "Error trying register subscription [sku={0}, externalTransactionId={1}]. message={2}", subscription.getSku(), subscription.getExternalTransactionId(), e.getMessage(), e);
        }
    }

    /**
     * Parses the body into a RegisterSubscriptionResponse and decides which listener call to make
     * from its operation status. Any exception, including a failed parse, ends in
     * onFailure(UNKNOWN).
     */
    private void handleRegistrationResponse(ResponseBody body, SubscriptionRegisterListener callback)
    {
        try
        {
            final RegisterSubscriptionResponse registerResponse = body.asCustom(responseUnmarshaller);
            if (registerResponse == null)
            {
                // A null parse result is turned into an exception, so the catch below reports it
                // as UNKNOWN.
                throw new KiwiException("Inconsistent state - register subscription successfully but response was unsuccessfully parsed!");
            }

            KLog.d(this, "KIWI_SDK", "handlingSuccess {0}", registerResponse);
            // A null status is replaced by UNKNOWN before the switch, because switching on a null
            // enum would throw a NullPointerException.
            OperationStatus opStatus = registerResponse.getOperationStatus() != null ? registerResponse.getOperationStatus() : OperationStatus.UNKNOWN;

            switch(opStatus)
            {
                case REGISTERED:
                case RESTORED:
                    this.storeSubscription(registerResponse);
                    break;

                case INVALID_SUBSCRIPTION:
                    Subscription invalidSubscription = registerResponse.getSubscription();
                    KLog.d(this, "KIWI_SDK", "Subscription was recognized as INVALID! {0}", invalidSubscription);
                    // Invalid subscriptions are passed to onSuccess together with their status,
                    // but they are not saved locally.
                    this.callback.onSuccess(invalidSubscription, registerResponse.getOperationStatus());
                    break;

                default:
                    // Any other status, UNKNOWN included, goes to onFailure.
                    callback.onFailure(registerResponse.getOperationStatus());
            }
        }
        catch(Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Error trying register subscription [sku={0}, externalTransactionId={1}]. message={2}", subscription.getSku(), subscription.getExternalTransactionId(), e.getMessage(), e);
            callback.onFailure(OperationStatus.UNKNOWN);
        }
    }

    /**
     * Puts the server's subscription into the stored set, saves the whole set and then reports
     * success.
     */
    private void storeSubscription(RegisterSubscriptionResponse response)
    {
        Subscription newSubscription = response.getSubscription();
        Set<Subscription> subscriptions = subscriptionStorage.getSubscriptions();

        // The old entry is removed first because Set.add keeps an existing equal element. Without
        // the removal, the newer object and its updated fields would be dropped.
        if(subscriptions.contains(newSubscription))
        {
            subscriptions.remove(newSubscription);
        }

        subscriptions.add(newSubscription);
        // The whole set is written back after the swap.
        subscriptionStorage.saveSubscriptions(subscriptions);

        KLog.d(this, "KIWI_SDK", "New subscription stored locally successfully! {0}", newSubscription);
        callback.onSuccess(newSubscription, response.getOperationStatus());
    }
}
