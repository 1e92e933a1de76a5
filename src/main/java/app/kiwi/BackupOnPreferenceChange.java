/*
 * Listens to shared preferences and, on a change to any key, tells the Android backup manager that
 * app data changed so that a backup gets scheduled.
 */
package app.kiwi;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

public class BackupOnPreferenceChange implements SharedPreferences.OnSharedPreferenceChangeListener {
	private final BackupManager backupManager;

	public BackupOnPreferenceChange(Context context) {
		this.backupManager = new BackupManager(context);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		backupManager.dataChanged();
	}
}
