/*
 * Builds one feedback request from a user's feedback and from the device, user and subscription
 * details held by the owning context. It then saves the request to the context's feedback store
 * and registers a feedback item with the sync buffer. As a Runnable, it leaves the choice of
 * thread to the caller, and it reads the context only when run, not when constructed.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.Feedback;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class FeedbackStorer
  implements Runnable
{
  final FeedbackContext owner;
  final Feedback feedback;
    

  FeedbackStorer(FeedbackContext owner, Feedback feedback)
  {
    this.owner = owner;
    this.feedback = feedback;
  }

  @Override
  public void run()
  {
    KLog.d(this, "KIWI_SDK", "Storing feedback {0}...", this.feedback);
    FeedbackStore store = owner.store;

    FeedbackRequest2 feedbackRequest2 = new FeedbackRequest2();
    feedbackRequest2.withLike(feedback.getLike());
    feedbackRequest2.withRecommend(feedback.getRecommend());
    feedbackRequest2.withEmail(feedback.getEmail());
    feedbackRequest2.withComment(feedback.getComment());
    feedbackRequest2.withExtraInfo(feedback.getExtraInfo());
    feedbackRequest2.withNeedResponse(feedback.getNeedResponse());
    feedbackRequest2.withScenarioId(owner.systemInfo.getScenarioId());
    feedbackRequest2.withSystemVersion(owner.systemInfo.getSystemVersion());
    feedbackRequest2.withAppVersion(owner.systemInfo.getAppVersion());
    feedbackRequest2.withSdkVersion(owner.systemInfo.getSdkVersion());
    feedbackRequest2.withDeviceModel(owner.systemInfo.getDeviceModel());
    feedbackRequest2.withDeviceManufacturer(owner.systemInfo.getDeviceManufacturer());
    feedbackRequest2.withDeviceCountry(owner.systemInfo.getDeviceCountry());
    feedbackRequest2.withDeviceLanguage(owner.systemInfo.getDeviceLanguage());
    feedbackRequest2.withDeviceMsisdn(owner.systemInfo.getDeviceMsisdn());
    feedbackRequest2.withDeviceCarrier(owner.systemInfo.getDeviceCarrier());

    // Subscription state is read when the task runs, so a change made after construction but
    // before run is included.
    feedbackRequest2.withIsSubscribed(owner.userState.isSubscribed());

    // Stays null when there are no subscriptions; otherwise it becomes the SKU list in
    // List.toString form, e.g. SKUs a and b give "[a, b]".
    String externalProductIds = null;
    Set<Subscription> subscriptions = owner.subscriptionSource.getSubscriptions();

    if (!subscriptions.isEmpty()) {
      List<String> skus = new ArrayList<String>();
      for (Subscription subscription : subscriptions) {
        skus.add(subscription.getSku());
      }

      externalProductIds = skus.toString();
    }

    feedbackRequest2.withExternalProductIds(externalProductIds);

    store.addFeedback(feedbackRequest2);
    // Comes after addFeedback, so the request is already in the store when the feedback sync item
    // is registered.
    SyncBufferManager.getInstance(owner.context).registerAsync(SyncItemType.FEEDBACK, true);
    KLog.d(this, "KIWI_SDK", "Feedback registered on syncbuffer. {0}", feedback);
  }
}
