package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Action names that can be received on Kiwi Broadcast Intents. Use the {@link #getAction(Context)} method to get the full action name. Eg.: <br>
 * <br>
 * Your BroadcastReceiver should declare a registration on the manifest like this: <br>
 * <br>
 * 
 * <pre>
 * {@code
 * <receiver android:name=".YourBroadcastReceiverClassName"
 * 	android:enabled="true" android:exported="false">
 * 	<intent-filter>
 * 		<action android:name="[APP_PACKAGE].KIWI_PUSH_TOKEN_RECEIVED" />
 * 	</intent-filter>
 * </receiver>
 * }
 * </pre>
 */
@KeepClassMemberNames
public enum KiwiBroadcastAction {

	/**
	 * Renaming a constant changes the action string that receivers filter on.
	 */
	KIWI_INSTALL_SUCCESS, KIWI_NOTIFICATION_EVENT, KIWI_PUSH_TOKEN_RECEIVED;

	public String getAction(Context context) {
		// For example, package "com.example.app" gives "com.example.app.KIWI_PUSH_TOKEN_RECEIVED".
		return context.getPackageName() + "." + this.name();
	}

}
