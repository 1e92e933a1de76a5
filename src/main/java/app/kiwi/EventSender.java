/*
 * Sends stored analytics events to the server in batches during sync. validate refuses while the
 * profile is not installed. Otherwise it reads up to BATCH_SIZE events from EventStore, wraps them
 * in an EventBundle with app, device and user data, and posts it with ClearEventsHandler as the
 * response handler. It then rereads the store to decide its result, so true means the sent batch
 * left the store, not that the store is empty.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.event.model.EventBundle;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.Callable;

/**
 * Sync handler that sends the stored analytics events, oldest first, with the device and app
 * they came from; the server's acceptance deletes them from the store (ClearEventsHandler).
 */
public class EventSender implements AuthHandler {

    /**
     * Upper bound on events per request; a larger backlog takes several sync runs.
     */
    private static final int BATCH_SIZE = 100;

    EventStore store;
    private Context context;

    @Override
    public void initialize(Context context) {
        this.context = context;
        // initialize must run before validate: context and store are null until then, and each
        // call replaces the store with a new one.
        this.store = new EventStore(context);
    }

    @Override
    public boolean validate(Map<String, String> params) {
        // Without an installed profile nothing is posted, and the events stay stored for a later
        // sync.
        if (!ProfileStorage.getInstance(context).isInstalled()) {
            KLog.d(this, "KIWI_SDK", "User is not installed yet! Events will not be sent.");
            return false;
        }
        // The request runs through postRequest under the name send-events, with Boolean.FALSE
        // passed as its default result.
        return HttpRequestExecutor.postRequest("send-events", context, Boolean.FALSE, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SortedSet<EventTO> events = store.findEvents(BATCH_SIZE);
                if (events.isEmpty()) {
                    // An empty store counts as success, so a sync with nothing to send does not
                    // report failure.
                    return Boolean.TRUE;
                }
                // The outcome of the post is handled only by ClearEventsHandler, which receives
                // this batch; the return value of doPost is not used.
                RequestFactory.createRequest(context, "send-events",
                        new BasicUrlBuilder(SettingsStore.getInstance(context).getUrl(ApiEndpoint.SEND_EVENTS)).build())
                        .withBody(bundle(events), new JsonBodyMarshaller<EventBundle>(), CompressPolicy.GZIP_IF_BETTER)
                        .doPost(new ClearEventsHandler(EventSender.this, events));
                // Checks whether the batch was removed by comparing the oldest remaining id with
                // the batch's last id. Example: ids 1 to 250 stored, batch 1 to 100. If the batch
                // was cleared, the first id left is 101 > 100 and the result is true although 150
                // remain. If it was not cleared, the first id is 1 and the result is false.
                SortedSet<EventTO> left = store.findEvents(1);
                return left.isEmpty() || left.first().getSequentialEventId() > events.last().getSequentialEventId();
            }
        });
    }

    /**
     * Fills the envelope from the AppInfo, UserInfoCollector and MediaInfoManager instances, then
     * converts each stored event into an Event2 in the set's order.
     */
    private EventBundle bundle(SortedSet<EventTO> events) {
        AppInfo appInfo = AppInfo.getInstance(context);
        UserInfoCollector user = UserInfoCollector.getInstance(context);
        EventBundle bundle = new EventBundle();
        bundle.setAppInstallId(appInfo.getAppInstallId());
        bundle.setAppScenarioId(appInfo.getScenarioId());
        bundle.setAppInstalledAt(appInfo.getInstalledAt());
        bundle.setAppVersion(appInfo.getAppVersion());
        bundle.setAppSdkVersion(appInfo.getSdkVersion());
        bundle.setUserId(user.getUserId());
        bundle.setDeviceCountry(appInfo.getCountry());
        bundle.setDeviceLanguage(appInfo.getLanguage());
        bundle.setDeviceModel(appInfo.getModel());
        bundle.setDeviceManufacturer(appInfo.getManufacturer());
        bundle.setDeviceSystemName(appInfo.getPlatform());
        bundle.setDeviceSystemVersion(appInfo.getOsVersion());
        bundle.setDeviceTimezone(appInfo.getTimezoneOffsetHours());
        bundle.setAndroidId(user.getAndroidId());
        bundle.setAdvertisingId(user.getAdvertisingId());
        bundle.setImei(user.getImei());
        bundle.setInstallMediaInfo(MediaInfoManager.getInstance(context).getInstallMediaInfo());
        // The requester's local time is taken when the bundle is built, not when the events
        // happened.
        bundle.setRequesterLocalTime(util.TimeSource.now());
        List<Event2> sent = new ArrayList<>();
        for (EventTO event : events) {
            Event2 item = new Event2();
            item.setEventSequentialId(event.getSequentialEventId());
            item.setSessionSequentialId(event.getSequentialSessionId());
            // A missing event type is sent as a null type instead of failing the whole batch.
            item.setType(event.getEventType() != null ? event.getEventType().getId() : null);
            item.setExternalAppType(event.getExternalEventType());
            item.setEventTime(event.getEventTime());
            // Each payload is serialized to its own JSON string inside the bundle.
            item.setPayload(JsonUtils.writeValueAsString(event.getPayload()));
            item.setCurrency(event.getCurrency());
            item.setPrice(event.getPrice());
            item.setSessionMediaInfo(event.getSessionMediaInfo());
            sent.add(item);
        }
        bundle.setEvents(sent);
        return bundle;
    }
}
