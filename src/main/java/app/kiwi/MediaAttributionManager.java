/*
 * Records which media campaign led to the app and queues that record for upload. trackMedia stores
 * the media info against the current session, and also against the install when the saved session
 * id marks a first session. It then saves a report item and registers a media-attribution sync.
 * reportMediaAttribution later posts one such item to the media-track endpoint, together with the
 * user id and app install id. One shared instance holds all the collaborators, each obtained once
 * from the context.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.media.TrackMediaStatus;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.UUID;

public class MediaAttributionManager {
   /**
    * getInstance creates this shared instance lazily; because getInstance is synchronized,
    * concurrent first calls build only one.
    */
   private static MediaAttributionManager instance;
   private final JsonBodyMarshaller<MediaAttributionRequest> bodyMarshaller = new JsonBodyMarshaller<MediaAttributionRequest>();
   private Context context;
   private final MediaInfoManager attributionStore;
   private final SessionIdGenerator sessionManager;
   private final AppInfo deviceInfo;
   private final PendingMediaAttributionStore reportStore;
   private final UserInfoCollector installInfo;
   private final SyncBufferManager eventTracker;
   private final SettingsStore urlFactory;

   private MediaAttributionManager(Context context) {
      this.context = context;
      this.attributionStore = MediaInfoManager.getInstance(this.context);
      this.sessionManager = new SessionIdGenerator(this.context);
      this.deviceInfo = AppInfo.getInstance(this.context);
      this.reportStore = new PendingMediaAttributionStore(this.context);
      this.installInfo = UserInfoCollector.getInstance(this.context);
      this.eventTracker = SyncBufferManager.getInstance(this.context);
      this.urlFactory = SettingsStore.getInstance(this.context);
   }

   /**
    * The context passed on the first call is kept for the life of the instance, and contexts
    * passed on later calls are ignored.
    */
   public static synchronized MediaAttributionManager getInstance(Context context) {
      if(instance == null) {
         instance = new MediaAttributionManager(context);
      }

      return instance;
   }

   public TrackMediaStatus trackMedia(MediaInfo info) {
      KLog.i(this, "KIWI_SDK", "About to track media for " + info);
      boolean valid;
      // Info without a campaign id is rejected in the same way as null info, before anything is
      // stored.
      if(info != null && info.getCampaignId() != null) {
         valid = true;
      } else {
         valid = false;
      }

      if(!valid) {
         return TrackMediaStatus.INVALID_PARAMETERS;
      } else {
         boolean firstSession;
         MediaAttributionItem item;
         try {
            // A saved session id of 0 or 1 counts as the first session, so the media is also
            // recorded for the install. An id of 2 or more records it for the session only.
            if(this.sessionManager.readSavedSessionId() <= 1L) {
               firstSession = true;
            } else {
               firstSession = false;
            }

            if(firstSession) {
               KLog.i(this, "KIWI_SDK", "About to attribute media to install");
               this.attributionStore.setInstallMediaInfo(info);
            }

            KLog.i(this, "KIWI_SDK", "About to attribute media to Session");
            this.attributionStore.setSessionMediaInfo(info);
            // Each report item gets a random UUID and carries the first-session flag, which later
            // becomes the perform_install_attribution query parameter.
            item = new MediaAttributionItem();
            item.withId(UUID.randomUUID().toString());
            item.withPerformInstallAttribution(firstSession);
            item.withMediaInfo(info);
            KLog.d(this, "KIWI_SDK", "Storing media attribution to report to server. Item: " + item);
            this.reportStore.save(item);
            this.eventTracker.registerAsync(SyncItemType.MEDIA_ATTRIBUTION, true);
            return TrackMediaStatus.SUCCESS;
         } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error while performing trackMedia.", e);
            return TrackMediaStatus.UNKNOWN_ERROR;
         }
      }
   }

   public MediaInfo getLastMediaInfo() {
      return this.attributionStore.getSessionMediaInfo();
   }

   /**
    * Returns true only for a successful server response. An unsuccessful response, or any
    * exception, including one thrown while building the request, gives false.
    */
   public boolean reportMediaAttribution(MediaAttributionItem item) {
      KLog.i(this, "KIWI_SDK", "About to report media attribution to server. Item: " + item);

      try {
         MediaAttributionRequest request = new MediaAttributionRequest();
         request.setMediaInfo(item.getMediaInfo());
         request.setUserId(this.installInfo.getUserId());
         request.setAppInstallId(this.deviceInfo.getAppInstallId());
         // The flag is appended as the text "true" or "false". The body is marshalled to JSON and
         // sent under the GZIP_IF_BETTER compress policy.
         Response response = RequestFactory.createRequest(this.context, "media-attribution", (new BasicUrlBuilder(this.urlFactory.getUrl(ApiEndpoint.MEDIA_TRACK))).addQueryParameter("perform_install_attribution", item.isPerformInstallAttribution() + "").build()).withBody(request, this.bodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BasicRequestHandler());
         if(response.isSuccessful()) {
            KLog.i(this, "KIWI_SDK", "Successfully request to attribute media");
            return true;
         } else {
            KLog.e(this, "KIWI_SDK", "Error while requesting to server for media attribution." + "ErrorCode: " + response.code());
            return false;
         }
      } catch (Exception e) {
         KLog.e(this, "KIWI_SDK", "Unknown error while requesting to server for media attribution.", e);
         return false;
      }
   }

   /**
    * Clears only the session media info; the install media info and any queued report items
    * remain.
    */
   public void clearMediaTrack() {
      KLog.i(this, "KIWI_SDK", "About to clear media track for session");
      this.attributionStore.setSessionMediaInfo(null);
   }
}
