/*
 * Fetches the full profile on BackgroundExecutor. The task calls ProfileFetcher.fetchFullProfile
 * and passes the result to listener.onSuccess, or passes the exception message to
 * listener.onError. The listener may be null. Exceptions thrown by the listener are logged and not
 * propagated, and the returned future always resolves to null.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiProfileManagement;
import com.drabeza.kiwi.sdk.api.model.profile.FetchFullProfileResponseListener;
import com.drabeza.kiwi.sdk.api.model.profile.FullProfileResponse;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ProfileManagementImpl
    implements KiwiProfileManagement
{

	/**
	 * Obtained from ProfileFetcher.getInstance(context), so the fetcher comes from that factory
	 * call rather than being built here.
	 */
	private final ProfileFetcher store;

	public ProfileManagementImpl(final Context context)
    {
        store  = ProfileFetcher.getInstance(context);
    }

	@Override
	public Future<Void> fetchFullProfile(final FetchFullProfileResponseListener listener) {
		return BackgroundExecutor.submit(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				FullProfileResponse fullProfileResponse = null;
				try {
					fullProfileResponse = ProfileManagementImpl.this.store.fetchFullProfile();
					if(listener != null) {
						// Catching here keeps an exception from onSuccess from reaching the outer
						// catch, so a failing onSuccess never also triggers onError.
						try {
							listener.onSuccess(fullProfileResponse);
						} catch (Exception callException) {
							KLog.e(this, "KIWI_SDK", "Error calling listener onSuccess on fetchFullProfile. FullProfileResponse:" + fullProfileResponse, callException);
						}
					}
				} catch (Exception exception) {
					KLog.e(this, "KIWI_SDK", "Error fetching full profile", exception);
					if(listener != null) {
						try {
							// getMessage can be null, so onError may receive null.
							listener.onError(exception.getMessage());
						} catch (Exception callException) {
							KLog.e(this, "KIWI_SDK", "Error calling listener onError on fetchFullProfile.", callException);
						}
					}
				}
				// Success and failure both resolve the future to null; the outcome is visible only
				// through the listener and the log.
				return null;
			}
		});
	}

}
