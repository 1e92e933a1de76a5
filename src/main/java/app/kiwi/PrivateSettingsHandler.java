/*
 * Sends the user's locally stored private settings to the server. initialize must run first, since
 * it fills every field that validate and sendSettings read. validate returns false at once when
 * the profile is not installed. Otherwise it passes a callable to HttpRequestExecutor.postRequest
 * under the "send-private-settings" tag, and that callable loads the settings and posts them
 * through sendSettings.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.sync.buffer.model.UpdateFailedException;
import com.drabeza.kiwi.sdk.user.model.PrivateSettingsUpdateRequest;
import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.concurrent.Callable;

public class PrivateSettingsHandler implements AuthHandler
{
	private ProfileStorage userStore;
	private UserInfoCollector userInfo;
	private Context context;
	private SettingsStore urlProvider;
	
	private RequestBodyMarshaller<PrivateSettingsUpdateRequest> bodyMarshaller;
	
	@Override
	public void initialize(Context context)
	{
		this.context = context;
		userStore = ProfileStorage.getInstance(context);
	
		userInfo = UserInfoCollector.getInstance(context);
		urlProvider = SettingsStore.getInstance(context);
		bodyMarshaller = new JsonBodyMarshaller<PrivateSettingsUpdateRequest>();
	}
	
	@Override
	public boolean validate(Map<String, String> params)
	{
		KLog.d(this, "KIWI_SDK", "Private Settings update starting...");
		if(!userStore.isInstalled())
        {
            KLog.d(this, "KIWI_SDK", "User is not installed yet! The send of private settings will not be performed!");
            return false;
        }
		
		return HttpRequestExecutor.postRequest("send-private-settings", context, Boolean.FALSE, new Callable()
		{
			@Override
			public Object call() throws Exception
			{			    
		    	// The map is read when the callable runs, not when validate is called, so it
		    	// reflects the store at send time.
		    	Map<String, PrivateSettings> settingsMap = ProfileStorage.getInstance(context).getPrivateSettings();
				return sendSettings(settingsMap);					
			}
		});
	}

	private boolean sendSettings(Map<String, PrivateSettings> settings) throws UpdateFailedException
	{
		
		// The request pairs the current user id with the whole settings map.
		PrivateSettingsUpdateRequest request = new PrivateSettingsUpdateRequest()
				.withUserId(userInfo.getUserId())
				.withData(settings);
	
		BasicUrlBuilder builder = new BasicUrlBuilder(urlProvider.getUrl(ApiEndpoint.UPDATE_PRIVATE_SETTINGS));
		// The URL comes from the settings store for the update endpoint. The body is marshalled as
		// JSON under the GZIP_IF_BETTER policy, and the BooleanRequestHandler result is returned
		// as the outcome.
		return RequestFactory
				.createRequest(context, "send-private-settings", builder.build())
				.withBody(request, bodyMarshaller,
						CompressPolicy.GZIP_IF_BETTER)
				.doPost(new BooleanRequestHandler());
	}
}
