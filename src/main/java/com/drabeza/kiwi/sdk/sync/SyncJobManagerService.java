/*
 * Schedules periodic sync work for two refresh frequencies. enqueueWork queues an Intent under a
 * fixed job id. onHandleWork ignores the Intent's contents and runs setupSyncJobs, which handles
 * HIGH_FREQUENCY and then LOW_FREQUENCY. For each one it schedules a tagged periodic JobRequest
 * and then calls SyncJob.scheduleSync.
 */
package com.drabeza.kiwi.sdk.sync;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.drabeza.kiwi.sdk.util.log.KLog;

import app.kiwi.ServiceType;
import app.kiwi.RefreshFrequency;
import app.kiwi.SyncJob;

public class SyncJobManagerService extends JobIntentService {

    public static final String LOGTAG = "KIWI_SDK";
    /**
     * JobIntentService needs the same id on every enqueue for this class, so this value must stay
     * stable.
     */
    private static final Integer syncJobId = ServiceType.SYNC_JOB_MANAGER.getCode();

    private void scheduleFrequency(Context con, RefreshFrequency freq) {
        scheduleJob(freq);
        SyncJob.scheduleSync(con, freq);
        KLog.d(this, LOGTAG, "Setup job model interval {0} ms", freq.getIntervalMillis());
    }

    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, SyncJobManagerService.class, syncJobId, work);
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        // Exceptions, including the IllegalArgumentException from scheduleJob, are logged and
        // swallowed here.
        try {
            setupSyncJobs(getApplicationContext());
        } catch (final Exception ex) {
            KLog.e(this, LOGTAG, "SyncJobManagerService FAILED to handle intent! message={0}", ex.getMessage(), ex);
        }
    }

    //region scheduling
    public void setupSyncJobs(final Context con) {
        KLog.d(this, LOGTAG, "Scheduling sync jobs...");
        // HIGH goes first, so if it throws, LOW is not scheduled on this run.
        scheduleFrequency(con, RefreshFrequency.HIGH_FREQUENCY);
        scheduleFrequency(con, RefreshFrequency.LOW_FREQUENCY);
    }

    private void scheduleJob(final RefreshFrequency refreshFrequency) {
        final PersistableBundleCompat extras = new PersistableBundleCompat();
        // The frequency value travels with the job in its persisted extras.
        extras.putInt("frequencyId", refreshFrequency.getValue());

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
            // Any other frequency logs and throws before any job is built.
            default: {
                KLog.e(this, LOGTAG, "SyncJobManager - Invalid frequency: {0}! The handle will not be performed.", refreshFrequency);
                throw new IllegalArgumentException("Frequency " + refreshFrequency + " is invalid");
            }
        }

        final JobRequest.Builder builder = new JobRequest.Builder(jobTag);
        builder.setPeriodic(refreshFrequency.getIntervalMillis());
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        // Requires a connected network, and because requirements are enforced, the job waits until
        // that holds.
        builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
        builder.setExtras(extras);
        builder.setRequirementsEnforced(true);
        // Replaces any job with the same tag, so repeated setup keeps one job per frequency.
        builder.setUpdateCurrent(true);
        builder.build().schedule();
    }
    //endregion
}
