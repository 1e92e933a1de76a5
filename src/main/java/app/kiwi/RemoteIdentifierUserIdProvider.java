/*
 * Asks a remote identify-user endpoint for a user id and races that request against a five-second
 * timer. The background request and the timer both try to claim one shared flag, and only the
 * first to claim it reaches the listener. A FOUND response passes its user id to the listener,
 * while a timeout, a failed call or any other status falls back to tryProvide. Device identifiers
 * go to the server as a JSON request body.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.user.repository.userid.model.IdentifyUserResponseStatus;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteIdentifierUserIdProvider extends UserIdProvider {

	/**
	 * Five seconds, or 5000 milliseconds, passed to Timer.schedule as the delay.
	 */
	private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);

	private final Context context;
	private final SettingsStore endpoints;
	private RequestBodyMarshaller<IdentifyUserRequest2> requestMarshaller = new JsonBodyMarshaller<IdentifyUserRequest2>();
	private ResponseBodyUnmarshaller<IdentifyUserResponse> responseUnmarshaller = new JsonBodyUnmarshaller<IdentifyUserResponse>(IdentifyUserResponse.class);

	public RemoteIdentifierUserIdProvider(Context context){
		this.context = context;
		// Endpoint URLs are resolved through the settings store obtained for this context.
		this.endpoints = SettingsStore.getInstance(context);
	}

	@Override
	public void provideUserId(final Listener listener) {

		// Shared by the request thread and the timer thread, and only the one whose getAndSet sees
		// false goes on.
		final AtomicBoolean timedOut = new AtomicBoolean(false);
		// Each call creates its own Timer. Whichever path wins cancels it, so its thread does not
		// linger.
		final Timer timer = new Timer();

		// Submit a remote request to "identify-user"; cancel the timer if it completes before the time out
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Blocks this background thread until the call ends. identifyUser never returns
				// null, so the status check below always has a response.
				IdentifyUserResponse response = identifyUser();
				// If the timer has already claimed the flag, it owns the listener, so a late
				// response is ignored.
				if(timedOut.getAndSet(true)) return;
				timer.cancel();
				// Only FOUND carries a user id. UNKNOWN, which identifyUser returns on every
				// error, falls through to the fallback.
				if(response.getStatus() == IdentifyUserResponseStatus.FOUND){
					listener.onSuccess(response.getUserId());
				}else{
					tryProvide(listener);
				}
			}
		});

		// Check for time out
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling from inside its own task is allowed, and this run becomes the Timer's
				// last, whichever path wins the flag.
				timer.cancel();
				// Claimed atomically before tryProvide so only one path reaches the listener.
				if(timedOut.getAndSet(true)) return;
				KLog.i(this, "KIWI_SDK", "RemoteIdentifierUserIdProvider timed out");
				tryProvide(listener);
			}
		}, TIMEOUT_MILLIS);

	}


	/**
	 * Fills the request from collected device identifiers, posts it to the identify-user URL and
	 * parses the JSON reply. Every failure is logged and turned into an UNKNOWN response with a
	 * null user id.
	 */
	IdentifyUserResponse identifyUser(){

		UserInfoCollector userInfo = UserInfoCollector.getInstance(context);
		IdentifyUserRequest2 request = new IdentifyUserRequest2();
		request.setAdvertisingId(userInfo.getAdvertisingId());
		request.setAndroidId(userInfo.getAndroidId());
		request.setImei(userInfo.getImei());
		request.setPlatformAccountEmail(userInfo.getPlatformAccountEmail());

		IdentifyUserResponse result = null;

		try{

			Response response = RequestFactory.createRequest(context, "identify-user", new BasicUrlBuilder(endpoints.getUrl(ApiEndpoint.IDENTIFY_USER)).build())
					.withBody(request, requestMarshaller, CompressPolicy.GZIP_IF_BETTER)
					.doPost(new BasicRequestHandler());

			if(response.isSuccessful()){
				result = response.body().asCustom(responseUnmarshaller);
				// A null parse result counts as failure and is not returned.
				if(result != null){
					KLog.i(this, "KIWI_SDK", "Identify user request was completed. Response was " + result);
					return result;
				}else{
					KLog.e(this, "KIWI_SDK", "Could not parse response from server on an identify user call");
				}
			}else{
				KLog.e(this, "KIWI_SDK", "Error while trying to connect to server to identify user. Error code = " + response.code());
			}
		}catch (Exception e){
			// Catches every exception, runtime ones included, so the background Runnable always
			// gets a response back.
			KLog.e(this, "KIWI_SDK", "Unexpected error while making identify user call. Error: " + e.getMessage());
		}

		result = new IdentifyUserResponse(IdentifyUserResponseStatus.UNKNOWN, null);
		return result;

	}


}
