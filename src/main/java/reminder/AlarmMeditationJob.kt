/*
 * Shows the daily meditation reminder and chains the next one. Each run first schedules the next
 * exact one-off job at the stored hour and minute, then posts a notification that opens
 * SplashActivity. Scheduling happens before posting, so the chain goes on while notifications stay
 * enabled. When they are off, the job neither reschedules nor notifies, and the chain ends until
 * someone calls scheduleDailyAlarm again.
 */
package reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.ScheduleTime
import com.drabeza.meditation.vivo.presentation.splash.view.SplashActivity
import app.core.AppContextHolder
import app.subscription.UserPreferences
import java.util.Calendar

class AlarmMeditationJob : Job() {

    /**
     * The preferences are read lazily on the first run, not when the job is created.
     */
    private val store: UserPreferences by lazy { AppContextHolder.getUserPreferences() }

    override fun onRunJob(params: Params): Result {

        var scheduledMeditationTime: ScheduleTime? = null
        if (store.areNotificationsEnabled()) {
            scheduledMeditationTime = store.getScheduledMeditation()
            // With no stored time, the current hour and minute become the daily time and are
            // saved. A run at 21:30:15 stores 21:30, and the next run falls on the following day.
            if (scheduledMeditationTime == null) {
                Calendar.getInstance().let {
                    scheduledMeditationTime = ScheduleTime(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE))
                    store.setScheduledMeditation(scheduledMeditationTime!!)
                }
            }
            scheduleDailyAlarm(scheduledMeditationTime!!)
        }

        // The preferences are read again here, so a change made during scheduling is honoured.
        if (!store.areNotificationsEnabled()) {
            return Result.SUCCESS
        }

        val intent = Intent(context, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // Request code 0 and flags 0 mean each run gets the same PendingIntent for this intent.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
        val builder = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id))
            .apply {
                setAutoCancel(true)
                setSmallIcon(R.drawable.ico_notify)
                setContentIntent(pendingIntent)
                color = ContextCompat.getColor(context, R.color.colorAccent)
                setContentTitle(context.getString(R.string.notification_title))
                setContentText(context.getString(R.string.notification_text))
                // The pattern waits 1000 ms and then vibrates for 1000 ms.
                setVibrate(vibratePattern)
                setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                priority = NotificationCompat.PRIORITY_DEFAULT
            }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android O the channel decides how the notification sounds and vibrates. A
        // high-importance channel with the default notification sound is registered before
        // posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(
                context.getString(R.string.notification_channel_id), context.getString(
                    R.string.notification_channel_name
                ), importance
            ).also {
                val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val audioAttributes =
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build()
                it.setSound(sound, audioAttributes)
            }
            notificationManager.createNotificationChannel(channel)
        }

        // The id is epoch seconds as an int, so two notifications posted in the same second share
        // an id and the second replaces the first.
        val notificationId = (System.currentTimeMillis() / 1000).toInt()
        notificationManager.notify(notificationId, builder.build())

        return Result.SUCCESS
    }

    companion object {

        private val vibratePattern = longArrayOf(1000, 1000)

        /**
         * Computes the delay until the next occurrence of the given hour and minute, then
         * schedules one exact job under this tag.
         */
        fun scheduleDailyAlarm(scheduleTime: ScheduleTime) {
            val (hour, min) = scheduleTime

            // Build the current time object
            val currentTime = Calendar.getInstance()

            // Build trigger time for hour and minute
            val nextTrigger = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, min)
                set(Calendar.SECOND, 0)
            }

            // A trigger equal to now counts as missed, so it moves to the next day.
            val startInMillis = if (nextTrigger.timeInMillis > currentTime.timeInMillis) {
                // The trigger hour is still upcoming, calculate the difference between triggerHour and current hour
                nextTrigger.timeInMillis - currentTime.timeInMillis
            } else {
                // In this case, the triggerHour was missed, so we should trigger it tomorrow
                nextTrigger.add(Calendar.DAY_OF_MONTH, 1)
                // Example: at 06:00:00 with 07:00 stored, the delay is 3,600,000 ms. At 08:00:00
                // with 07:00 stored, the trigger moves to tomorrow and the delay is 82,800,000 ms.
                nextTrigger.timeInMillis - currentTime.timeInMillis
            }

            // One-off request tagged "AlarmMeditationJob", started after startInMillis
            JobRequest.Builder("AlarmMeditationJob")
                .apply {
                    setExact(startInMillis)
                    // Updating the current request means a new call replaces any pending request
                    // with this tag and does not add a second alarm.
                    setUpdateCurrent(true)
                }
                .build().schedule()
        }
    }
}
