/*
 * Maps job tags to new job instances for the job library and returns null for unknown tags. The
 * tag strings must match those used when the jobs were scheduled.
 */
package reminder

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator
import app.jobs.localpush.CheckLocalPushUpdateJob

class MeditationJobCreator : JobCreator {

    override fun create(tag: String): Job? {
        return when (tag) {
            "AlarmMeditationJob" -> {
                AlarmMeditationJob()
            }
            "CheckLocalPushUpdateJob" -> {
                CheckLocalPushUpdateJob()
            }
            else -> null
        }
    }
}
