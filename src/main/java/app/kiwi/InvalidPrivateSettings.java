/*
 * PrivateSettings subclass that keeps every inherited behaviour except saveInBackground, which the
 * override below replaces; the constructor adds nothing to the parent's.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class InvalidPrivateSettings extends PrivateSettings {

	public InvalidPrivateSettings() {
		super();
	}

	@Override
	public void saveInBackground() {
		// Saving does nothing except log a warning.
		KLog.w(this, "KIWI_SDK", "Invalid PrivateSettings! Please, review the kiwiSDK use.");
	}
}
