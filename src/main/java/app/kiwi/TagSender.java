/*
 * Sends the user's persisted tags to the server. initialize must run first: it stores the context
 * and fetches the profile storage, user info, app info, settings and a JSON marshaller, all of
 * which validate relies on. validate skips the request when the user is not installed. Otherwise
 * it runs a task through the HTTP executor, and that task builds a request context from the user
 * id, app install id and stored tags, then posts it.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

public class TagSender implements AuthHandler {
   private Context context;
   private ProfileStorage user;
   private UserInfoCollector installInfo;
   private AppInfo deviceInfo;
   private SettingsStore urlFactory;
   private RequestBodyMarshaller<RequestContext> marshaller;

   /**
    * Posts the request context as JSON to the send-tags endpoint under GZIP_IF_BETTER, and unboxes
    * the handler's Boolean into the result.
    */
   static boolean sendTagsRequest(TagSender sender, RequestContext requestContext) {
      return RequestFactory.createRequest(sender.context, "send-tags",
              (new BasicUrlBuilder(sender.urlFactory.getUrl(ApiEndpoint.SEND_TAGS))).build())
              .withBody(requestContext, sender.marshaller, CompressPolicy.GZIP_IF_BETTER)
              .doPost(new BooleanRequestHandler()).booleanValue();
   }

   @Override
   public boolean validate(Map<String, String> tags) {
      KLog.d(this, "KIWI_SDK", "Send tags starting...");
      // A user who is not installed gets false without any network call.
      if (!this.user.isInstalled()) {
         KLog.d(this, "KIWI_SDK", "User is not installed yet! The send of tags will not be performed!");
         return false;
      } else {
         Boolean result = (Boolean)HttpRequestExecutor.postRequest("send-tags-buffer", this.context,
                 Boolean.FALSE, new Callable() {
            @Override
            public Object call() throws Exception {
               // The tags that are sent are read from profile storage inside the task.
               ProfileStorage storage = ProfileStorage.getInstance(TagSender.this.context);
               UserInfo persistedInfo = storage.getUserInfo();
               RequestContext requestContext = new RequestContext();
               requestContext.withUserId(TagSender.this.installInfo.getUserId());
               requestContext.withAppInstallId(TagSender.this.deviceInfo.getAppInstallId());
               // Missing stored tags are sent as an empty set rather than as null.
               requestContext.withTags(persistedInfo.getTags() == null
                       ? Collections.emptySet() : persistedInfo.getTags());
               return TagSender.sendTagsRequest(TagSender.this, requestContext);
            }
         });
         return result;
      }
   }

   @Override
   public void initialize(Context context) {
      this.context = context;
      this.user = ProfileStorage.getInstance(context);
      this.installInfo = UserInfoCollector.getInstance(context);
      this.deviceInfo = AppInfo.getInstance(context);
      this.urlFactory = SettingsStore.getInstance(context);
      new SystemInformation(context);
      this.marshaller = new JsonBodyMarshaller();
   }
}
