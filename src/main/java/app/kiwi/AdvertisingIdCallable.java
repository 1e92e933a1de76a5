/*
 * Resolves the advertising id for a Callable. A stored value with non-blank text is returned as
 * is; otherwise the owner fetches one, and whichever results is logged before being returned.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;

class AdvertisingIdCallable implements Callable<String> {
	final UserInfoCollector owner;

	AdvertisingIdCallable(final UserInfoCollector userInfo) {
		this.owner = userInfo;
	}

	@Override
	public String call() throws Exception {
		String advertisingId = owner.store
				.getString(UserIdStore.PreferenceKey.ADVERTISING_ID);

		if (advertisingId == null || advertisingId.trim().isEmpty()) {
			advertisingId = owner.fetchAdvertisingId();
		}

		KLog.d(this, "KIWI_SDK",
				"AdvertisingId recovered: {0}.", advertisingId);

		return advertisingId;
	}
}
