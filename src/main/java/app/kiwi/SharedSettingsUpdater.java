/*
 * Sends the locally stored shared settings for the current user to the server, as an AuthHandler.
 * initialize must run first, because it caches the context, the profile store, user info, URL
 * settings and a JSON body marshaller that the other methods read. validate returns false when the
 * profile store reports that the user is not installed. Otherwise it passes a callable to
 * HttpRequestExecutor.postRequest with Boolean.FALSE as the fallback result. sendSettings posts
 * the user id and settings to the UPDATE_SHARED_SETTINGS endpoint under the GZIP_IF_BETTER
 * compression policy and returns the boolean parsed from the response.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.sync.buffer.model.UpdateFailedException;
import com.drabeza.kiwi.sdk.user.model.SharedSettingsUpdateRequest;
import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.concurrent.Callable;

public class SharedSettingsUpdater implements AuthHandler
{
    private Context context;
    
    private RequestBodyMarshaller<SharedSettingsUpdateRequest> bodyMarshaller;
    
    private UserInfoCollector userSession;
    
    private ProfileStorage settingsStore;
    
    private SettingsStore urlProvider;
    
    /**
     * This is a static helper that takes the updater explicitly, so the anonymous callable can
     * reach its private fields. Failures in the request chain surface as UpdateFailedException.
     */
    static boolean sendSettings(final SharedSettingsUpdater sharedSettingsUpdater, final Map map) throws UpdateFailedException {
        return RequestFactory.createRequest(sharedSettingsUpdater.context, "send-shared-settings", new BasicUrlBuilder(sharedSettingsUpdater.urlProvider.getUrl(ApiEndpoint.UPDATE_SHARED_SETTINGS)).build()).withBody(new SharedSettingsUpdateRequest().withUserId(sharedSettingsUpdater.userSession.getUserId()).withData(map), sharedSettingsUpdater.bodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new BooleanRequestHandler()).booleanValue();
    }
    
    @Override
    public boolean validate(final Map<String, String> map) {
        KLog.d(this, "KIWI_SDK", "Shared Settings update starting...");
        // Checked before any request is built, so nothing is sent while the user is not installed.
        if (!settingsStore.isInstalled()) {
            KLog.d(this, "KIWI_SDK", "User is not installed yet! The send of shared settings will not be performed!");
            return false;
        }
        // Sends the locally stored shared settings.
        return HttpRequestExecutor.postRequest("send-private-settings", context, Boolean.FALSE, new Callable() {
            @Override
            public Object call() throws Exception {
                // Settings are read when the callable runs, through ProfileStorage.getInstance
                // instead of the cached settingsStore field.
                final Map<String, SharedSettings> settings = ProfileStorage.getInstance(context).getSharedSettings();
                return sendSettings(SharedSettingsUpdater.this, settings);
            }
        }).booleanValue();
    }
    
    @Override
    public void initialize(final Context context) {
        this.context = context;
        settingsStore = ProfileStorage.getInstance(context);
        userSession = UserInfoCollector.getInstance(context);
        urlProvider = SettingsStore.getInstance(context);
        bodyMarshaller = new JsonBodyMarshaller<SharedSettingsUpdateRequest>();
    }
}
