/*
 * Creates a new SyncJob for any of four sync tags and returns null for every other tag.
 */
package app.kiwi;

import java.util.ArrayList;

/**
 * Job Creator for the {@link SyncJob}s
 */
public class SyncJobCreator implements com.evernote.android.job.JobCreator {

    @Override
    public com.evernote.android.job.Job create(String tag) {

        // The list is rebuilt on every call; matching is exact and case-sensitive, and a null tag
        // finds no match.
        ArrayList<String> list = new ArrayList<>();
        list.add("HIGH_FREQUENCY_SYNC_SCHEDULED");
        list.add("HIGH_FREQUENCY_SYNC_IMMEDIATE");
        list.add("LOW_FREQUENCY_SYNC_IMMEDIATE");
        list.add("LOW_FREQUENCY_SYNC_SCHEDULED");
        if (list.contains(tag)) {
            return new SyncJob();
        } else {
            return null;
        }

    }
}
