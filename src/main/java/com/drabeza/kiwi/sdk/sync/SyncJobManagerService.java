package com.drabeza.kiwi.sdk.sync;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.KiwiJobIntentService;
import androidx.core.app.f_2;

import com.evernote.android.job.j_2;
import com.drabeza.kiwi.sdk.util.log.KLog;

import app.kiwi.ServiceType;
import app.kiwi.RefreshFrequency;
import app.kiwi.SyncJob;

public class SyncJobManagerService extends KiwiJobIntentService {

    public static final String LOGTAG = "KIWI_SDK";
    private static final Integer syncJobId = ServiceType.SYNC_JOB_MANAGER.getCode();

    private void scheduleFrequency(Context con, RefreshFrequency freq) {
        scheduleJob(freq);
        SyncJob.scheduleSync(con, freq);
        KLog.d(this, LOGTAG, "Setup job model interval {0} ms", freq.getIntervalMillis());
    }

    public static void enqueueWork(Context context, Intent work) {
        f_2.enqueueWork(context, SyncJobManagerService.class, syncJobId, work);
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        try {
            setupSyncJobs(getApplicationContext());
        } catch (final Exception ex) {
            KLog.e(this, LOGTAG, "SyncJobManagerService FAILED to handle intent! message={0}", ex.getMessage(), ex);
        }
    }

    //region scheduling
    public void setupSyncJobs(final Context con) {
        KLog.d(this, LOGTAG, "Scheduling sync jobs...");
        scheduleFrequency(con, RefreshFrequency.HIGH_FREQUENCY);
        scheduleFrequency(con, RefreshFrequency.LOW_FREQUENCY);
    }

    private void scheduleJob(final RefreshFrequency refreshFrequency) {
        final bundle.JobExtras extras = new bundle.JobExtras();
        extras.put("frequencyId", refreshFrequency.getValue());

        final String jobTag;
        switch (refreshFrequency) {
            case LOW_FREQUENCY: {
                jobTag = "LOW_FREQUENCY_SYNC_SCHEDULED";
                break;
            }
            case HIGH_FREQUENCY: {
                jobTag = "HIGH_FREQUENCY_SYNC_SCHEDULED";
                break;
            }
            default: {
                KLog.e(this, LOGTAG, "SyncJobManager - Invalid frequency: {0}! The handle will not be performed.", refreshFrequency);
                throw new IllegalArgumentException("Frequency " + refreshFrequency + " is invalid");
            }
        }

        final j_2.b_2 builder = new j_2.b_2(jobTag);
        builder.A(refreshFrequency.getIntervalMillis());
        builder.D(false);
        builder.E(false);
        builder.B(j_2.c_2.CONNECTED);
        builder.z(extras);
        builder.C(true);
        builder.F(true);
        builder.w().D();
    }
    //endregion
}
