/*
 * Supplies the Android ID as a Callable result, reading it from the owner's stored preferences
 * first and calling the owner's fetchAndroidId only when nothing is stored.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;

class AndroidIdCallable implements Callable
{
	final UserInfoCollector owner;


	AndroidIdCallable(UserInfoCollector ui2)
	{
		this.owner = ui2;
	}

	@Override
	public Object call()
			throws Exception
	{

		String androidId = this.owner.store.getString(UserIdStore.PreferenceKey.ANDROID_ID);

		if (androidId == null)
		{
			// not stored yet
			androidId = owner.fetchAndroidId();
		}
		KLog.d(this, "KIWI_SDK", "AndroidId recovered: {0}.", androidId);

		return androidId;
	}
}
