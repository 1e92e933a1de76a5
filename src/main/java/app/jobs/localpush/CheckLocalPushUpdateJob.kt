/*
 * Posts a daily local notification that asks the user to update, when remote config allows it. The
 * daily run goes on only if the remote minimum version code is above 300000. It also needs the
 * update flag that matches whether this APK is embedded. If either check fails it returns SUCCESS
 * without posting. Otherwise it builds a notification that opens a store page, makes sure its
 * channel exists on Android O and above, and posts it. The companion schedules the job as a daily
 * window or as an immediate one-off run, both under the same tag.
 */
package app.jobs.localpush

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.evernote.android.job.DailyJob
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import app.repository.ApkInfoRepository
import app.subscription.RemoteConfigRepository
import java.util.concurrent.TimeUnit
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class CheckLocalPushUpdateJob : DailyJob(), KodeinAware {
    /**
     * Both repositories are resolved lazily from the container returned by kodein, so
     * AppApplication.kodeinInstance must be set before the first run.
     */
    private val remoteConfigRepository: RemoteConfigRepository by instance()
    private val apkInfoRepository: ApkInfoRepository by instance()

    /**
     * All paths return SUCCESS, so to the job library a run that skips looks the same as a run
     * that posts.
     */
    override fun onRunDailyJob(params: Job.Params): DailyJob.DailyJobResult {
        Log.e("CheckLocalPushUpdateJob", "onRunDailyJob()")
        // The check is strict: a remote value of 300001 goes on, while 300000 or less stops here.
        if (!(300000 < remoteConfigRepository.getUpdateNotificationMinVersionCode())) {
            Log.e("CheckLocalPushUpdateJob", "not shouldDisplayUpdatePushAccordingToVersionCode()")
            return DailyJob.DailyJobResult.SUCCESS
        } else {
            // Embedded and non-embedded installs are switched on separately in remote config
            if (if (apkInfoRepository.isEmbeddedApk()) !remoteConfigRepository.isUpdateNotificationEnabledEmbedded()
                else !remoteConfigRepository.isUpdateNotificationEnabledNotEmbedded()) {
                Log.e("CheckLocalPushUpdateJob", "not shouldDisplayUpdatePushAccordingToEmbeddedOrNot()")
                return DailyJob.DailyJobResult.SUCCESS
            } else {
                Log.e("CheckLocalPushUpdateJob", "preparing to show notification")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=com.drabeza.meditation.vivo")
                // Tapping the notification fires this view intent, because it becomes the content
                // intent below.
                val updateIntent = PendingIntent.getActivity(context, 0, intent, 0)

                // On Android O and above, this id must match the channel registered further down
                // or the notification is not shown.
                val builder = NotificationCompat.Builder(context, context.getString(R.string.update_notification_channel_id))
                // The notification is dismissed once tapped.
                builder.setAutoCancel(true)
                builder.setSmallIcon(R.drawable.ico_notify)
                builder.setContentIntent(updateIntent)
                builder.color = ContextCompat.getColor(context, R.color.colorAccent)
                builder.setContentTitle(context.getString(R.string.update_notification_title))
                builder.setContentText(context.getString(R.string.update_notification_text))
                builder.priority = NotificationCompat.PRIORITY_DEFAULT
                val notificationStyle = NotificationCompat.BigTextStyle()
                notificationStyle.bigText(context.getString(R.string.update_notification_text))
                builder.setStyle(notificationStyle)
                val notification = builder.build()
                val person: NotificationManager
                person = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Channels exist only from Android O. Registering the channel before notify means
                // it is in place even on the very first run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        context.getString(R.string.update_notification_channel_id),
                        context.getString(R.string.update_notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    channel.description = context.getString(R.string.update_notification_channel_description)
                    person.createNotificationChannel(channel)
                }
                // The id is fixed, so each later run replaces the earlier notification and does
                // not stack another one.
                person.notify(3023, notification)
                return DailyJob.DailyJobResult.SUCCESS

            }
        }
    }

    override val kodein: Kodein
        get() = AppApplication.kodeinInstance

    companion object {

        /**
         * The window is 7 to 11 hours after midnight, and DailyJob.schedule builds and schedules
         * the request from this builder.
         */
        fun scheduleDailyJob() {
            Log.i("CheckLocalPushUpdateJob", "Scheduling dailyjob")
            val windowStartMs = TimeUnit.HOURS.toMillis(7)
            val windowEndMs = TimeUnit.HOURS.toMillis(11)
            JobRequest.Builder("CheckLocalPushUpdateJob").also { DailyJob.schedule(it, windowStartMs, windowEndMs) }
        }

        fun scheduleDailyJobNow() {
            Log.i("CheckLocalPushUpdateJob", "Scheduling dailyjob NOW")
            val request = JobRequest.Builder("CheckLocalPushUpdateJob")
            val ext = PersistableBundleCompat()
            // EXTRA_ONCE is the flag DailyJob reads to run this request a single time rather than
            // as a daily repeat. setExact(1) makes it due about 1 ms later.
            ext.putBoolean("EXTRA_ONCE", true)
            request.setExact(1)
            request.setExtras(ext)
            request.build().schedule()
        }
    }
}
