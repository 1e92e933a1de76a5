/*
 * Sends each subscription still pending on the device to registration, and validate reports
 * whether none is left. validate returns false when the user is not installed, when there is no
 * connectivity, when any error occurs or when some registration fails. initialize must run before
 * validate, because it creates the profile store, system information and pending-subscription
 * store. Tasks run one after another on the calling thread, and only the failures are saved back
 * as pending.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SubscriptionRegistrar
  implements AuthHandler
{

  private Context context;
  private ProfileStorage userStore;
  private SystemInformation systemInfo;
  private UnregisteredItemStore pendingSubscriptions;

  @Override
  public boolean validate(Map<String, String> headers)
  {
    KLog.d(this, "KIWI_SDK", "Register Subscription starting...");
    // A NoConnectionException from assertConnectivity is logged at debug level and any other
    // exception at error level; both cases end at return false.
    try {
      // If user is not installed, do not register. Later we will be called again.
      if (!userStore.isInstalled()) {
        KLog.d(this, "KIWI_SDK",
                   "User is not installed yet! The registerAsync of subscription will be performed later!");
        return false;
      }

      // Stop here if there is no internet connectivity
      systemInfo.assertConnectivity();

      Set<UnregisteredSubscription> subscriptions = pendingSubscriptions.getUnregisteredSubscriptions();

      // An empty pending set counts as success because there is nothing to register.
      if (subscriptions.isEmpty()) {
        KLog.w(this, "KIWI_SDK",
                     "No subscription was found to registerAsync! The syncBuffer handle will finish with success.");
        return true;
      }

      // Register each pending subscription, keeping the ones that were not registered.
      Set<UnregisteredSubscription> subscriptionsNotRegistered = new HashSet<UnregisteredSubscription>();
      for (UnregisteredSubscription subscription : subscriptions) {
        SubscriptionCallback subscriptionCallback = new SubscriptionCallback();
        RegisterSubscriptionTask registerSubscriptionTask = new RegisterSubscriptionTask(context, subscription,
                                                                                         subscriptionCallback);
        // run is invoked directly on this thread, so the callback is read right after it returns;
        // a callback that is never invoked stays false and the subscription stays pending.
        registerSubscriptionTask.run();
        if (!subscriptionCallback.isSucceeded()) {
          subscriptionsNotRegistered.add(subscription);
        }
      }

      // Replaces the stored pending set with only the failures, e.g. 4 pending with 1 failure
      // saves a set of one.
      pendingSubscriptions.saveUnregisteredSubscriptions(subscriptionsNotRegistered);

      KLog.d(this, "KIWI_SDK", "{0} subscriptions were registered successfully!",
                 subscriptions.size() - subscriptionsNotRegistered.size());

      if (subscriptionsNotRegistered.isEmpty()) {
        KLog.d(this, "KIWI_SDK", "All subscriptions were registered successfully.");
        return true;
      } else {
        KLog.d(this, "KIWI_SDK", "{0}/{1} subscriptions were not registered successfully.",
                   subscriptionsNotRegistered.size(), subscriptions.size());
      }
    } catch (NoConnectionException e) {
      KLog.d(this, "KIWI_SDK", "Device is not connected to the internet! Register subscription will be done later.");
    } catch (Exception e) {
      KLog.e(this, "KIWI_SDK", "Error trying send private settings to remote!", e);
    }

    return false;
  }

  @Override
  public void initialize(Context context)
  {
    this.context = context;
    userStore = ProfileStorage.getInstance(context);
    systemInfo = new SystemInformation(context);
    pendingSubscriptions = new UnregisteredItemStore(context);
  }

  /**
   * Captures one task's result; a fresh instance for each subscription keeps one outcome from
   * carrying over to the next.
   */
  class SubscriptionCallback
    implements SubscriptionRegisterListener
  {

    private boolean succeeded;

    @Override
    public void onSuccess(Subscription subscription, OperationStatus operationStatus)
    {
      succeeded = true;
    }

    @Override
    public void onFailure(OperationStatus operationStatus)
    {
      succeeded = false;
    }

    public boolean isSucceeded()
    {
      return succeeded;
    }

  }

}
