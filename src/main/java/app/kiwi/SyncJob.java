/*
 * Schedules and runs a sync through the android-job library. scheduleSync maps a frequency to a
 * job tag, stores the frequency's value under "frequencyId" and schedules a job that needs a
 * connected network. onRunJob reads that id back, finds the RefreshFrequency with the same value
 * and calls SyncBufferManager.sync with it. An unknown id returns FAILURE. The id stored in the
 * extras is the only data passed between the two methods.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

public class SyncJob extends com.evernote.android.job.Job {
    
    public static void scheduleSync(Context context, RefreshFrequency refreshfrequency) {
        
        String jobTag;
        // A null frequency is logged and nothing is scheduled.
        if (refreshfrequency == null) {
            KLog.e(context, "KIWI_SDK", "SyncJob - Frequency invalid! It can not be null!");
            return;
        }
        
        // Only LOW_FREQUENCY and HIGH_FREQUENCY get a tag; any other value is logged and
        // scheduling stops.
        switch (refreshfrequency) {
            case LOW_FREQUENCY:
                jobTag = "LOW_FREQUENCY_SYNC_IMMEDIATE";
                break;
            case HIGH_FREQUENCY:
                jobTag = "HIGH_FREQUENCY_SYNC_IMMEDIATE";
                break;
            default:
                KLog.e(context, "KIWI_SDK", "SyncJob - Invalid frequency: {0}. The handle will not be performed.",
                        refreshfrequency);
                return;
        }
        
        
		com.evernote.android.job.util.support.PersistableBundleCompat jobExtras = new com.evernote.android.job.util.support.PersistableBundleCompat();
		jobExtras.putInt("frequencyId", refreshfrequency.value);


		com.evernote.android.job.JobRequest.Builder builder = new com.evernote.android.job.JobRequest.Builder(jobTag);
        // Window of 1 to 1000 milliseconds, so the job is due almost at once once its requirements
        // hold.
        builder.setExecutionWindow(1L, 1000L);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        builder.setRequiredNetworkType(com.evernote.android.job.JobRequest.NetworkType.CONNECTED);
        builder.setExtras(jobExtras);
        // Enforcing requirements means the job runs only while the CONNECTED network requirement
        // is met.
        builder.setRequirementsEnforced(true);
        // Replaces a pending job with the same tag, so repeated calls for one frequency keep a
        // single scheduled job.
        builder.setUpdateCurrent(true);
        builder.build().schedule();
    }
    
    @Override
    protected com.evernote.android.job.Job.Result onRunJob(com.evernote.android.job.Job.Params params) {
        KLog.d(this, "KIWI_SDK", "SyncJob - starting...");
        com.evernote.android.job.util.support.PersistableBundleCompat jobExtras = params.getExtras();
        RefreshFrequency refreshfrequency = RefreshFrequency.INVALID_FREQUENCY;

		// A missing extra falls back to INVALID_FREQUENCY's value, which matches INVALID_FREQUENCY
		// in the loop and so ends in FAILURE.
		Integer localInteger = jobExtras.getInt("frequencyId", RefreshFrequency.INVALID_FREQUENCY.value);
        if (localInteger != null) {
            
            // Unknown ids stay INVALID_FREQUENCY
            for (RefreshFrequency refreshFrequency : RefreshFrequency.values()) {
                if (localInteger.equals(refreshFrequency.value)) {
                    refreshfrequency = refreshFrequency;
                    break;
                }
            }
        }
        
        KLog.w(this, "KIWI_SDK", "SyncJob - frequency: {0}", refreshfrequency);
        
        if (refreshfrequency == RefreshFrequency.INVALID_FREQUENCY || refreshfrequency == null) {
            KLog.e(this, "KIWI_SDK",
                    "SyncJob - Frequency invalid! The handle will not be performed.");
            return com.evernote.android.job.Job.Result.FAILURE;
        } else {
            // The sync runs on the job's thread before SUCCESS is returned; an exception from sync
            // leaves this method without a result.
            SyncBufferManager.getInstance(getContext()).sync(refreshfrequency);
            KLog.d(this, "KIWI_SDK", "SyncJob - finish.");
            return com.evernote.android.job.Job.Result.SUCCESS;
        }
        
        
    }
}
