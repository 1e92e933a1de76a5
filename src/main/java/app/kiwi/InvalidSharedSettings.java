/*
 * SharedSettings whose saveInBackground logs a warning and saves nothing; all other behaviour is
 * inherited.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class InvalidSharedSettings extends SharedSettings {

	public InvalidSharedSettings() {
		super();
	}

	@Override
	public void saveInBackground() {
		KLog.w(this, "KIWI_SDK", "Invalid SharedSettings! Please, review the kiwiSDK use.");
	}
}
