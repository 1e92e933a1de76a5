/*
 * Registers a shared-preferences backup helper with Android's backup framework and logs each
 * create, backup and restore callback. The framework calls onCreate before any backup or restore
 * pass. That is why the helper is added there: onBackup and onRestore only log and then hand off
 * to BackupAgentHelper, which routes data to the helpers registered under their keys.
 */
package com.drabeza.kiwi.sdk.context;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.io.IOException;

public class KiwiBackupAgent extends BackupAgentHelper {

    public static final String TAG = "KIWI_SDK";

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        KLog.i(this, TAG, "Received a backup operation!");
        super.onBackup(oldState, data, newState);
    }

    @Override
    public void onCreate() {
        KLog.i(this, TAG, "Received a create operation");
        try {
            // One name serves as both the helper key and the preferences file name. If addHelper
            // throws, the error is logged and swallowed, so the agent keeps running with no helper
            // registered.
            addHelper("kiwi_backup_preferences", new SharedPreferencesBackupHelper(KiwiBackupAgent.this, "kiwi_backup_preferences"));
        } catch (Exception e){
            KLog.e(this, TAG, "BackupAgentHelper - addHelper FAILED! message={0}", e.getMessage(), e);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        KLog.i(this, TAG, "Received a restore operation!");
        super.onRestore(data, appVersionCode, newState);
    }
}
