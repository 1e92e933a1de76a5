package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

public class SyncJob extends com.evernote.android.job.c_2 {
    
    /**
     * Schedules a sync job whose tag depends on the frequency. A null frequency, or any frequency
     * other than LOW or HIGH, is logged and nothing is scheduled.
     */
    public static void scheduleSync(Context context, RefreshFrequency refreshfrequency) {
        
        String jobTag;
        if (refreshfrequency == null) {
            KLog.e(context, "KIWI_SDK", "SyncJob - Frequency invalid! It can not be null!");
            return;
        }
        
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
        
        
		jobsupport.JobExtras jobExtras = new jobsupport.JobExtras();
		// The frequency value is stored as frequencyId so the job run can map it back to a
		// RefreshFrequency.
		jobExtras.put("frequencyId", refreshfrequency.value);


		com.evernote.android.job.j_2.b_2 builder = new com.evernote.android.job.j_2.b_2(jobTag);
        builder.y(1L, 1000L);
        builder.D(false);
        builder.E(false);
        builder.B(com.evernote.android.job.j_2.c_2.CONNECTED);
        builder.z(jobExtras);
        builder.C(true);
        builder.F(true);
        builder.w().D();
    }
    
    @Override
    public com.evernote.android.job.c_2.c_3 j(com.evernote.android.job.c_2.b_2 params) {
        KLog.d(this, "KIWI_SDK", "SyncJob - starting...");
        jobsupport.JobExtras jobExtras = params.a();
        RefreshFrequency refreshfrequency = RefreshFrequency.INVALID_FREQUENCY;

		Integer localInteger = jobExtras.getInteger("frequencyId", RefreshFrequency.INVALID_FREQUENCY.value);
        if (localInteger != null) {
            
            // Unknown ids stay INVALID_FREQUENCY
            for (RefreshFrequency refreshFrequency : RefreshFrequency.values()) {
                if (localInteger.equals(refreshFrequency.value)) {
                    refreshfrequency = refreshFrequency;
                    break;
                }
            }
        }
        
        // Logged at warning level on every run, whether the frequency is valid or not.
        KLog.w(this, "KIWI_SDK", "SyncJob - frequency: {0}", refreshfrequency);
        
        if (refreshfrequency == RefreshFrequency.INVALID_FREQUENCY || refreshfrequency == null) {
            KLog.e(this, "KIWI_SDK",
                    "SyncJob - Frequency invalid! The handle will not be performed.");
            return com.evernote.android.job.c_2.c_3.FAILURE;
        } else {
            SyncBufferManager.getInstance(c()).sync(refreshfrequency);
            KLog.d(this, "KIWI_SDK", "SyncJob - finish.");
            return com.evernote.android.job.c_2.c_3.SUCCESS;
        }
        
        
    }
}
