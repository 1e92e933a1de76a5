/*
 * Turns a reminder time and avatar picked in settings into a scheduled exact job and saved
 * preferences, then asks the view to refresh. saveReminderSettings is the entry point. It calls
 * scheduleMeditationReminder only when both hour and minute are present, and that method schedules
 * the job before storing the chosen time.
 */
package app.flow

import com.evernote.android.job.JobRequest
import com.drabeza.meditation.vivo.domain.model.AvatarType
import com.drabeza.meditation.vivo.domain.model.ScheduleTime
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.logging.Logger
import app.subscription.UserPreferences
import app.repository.ObjectivesRepository
import ui.view.Refreshable
import java.util.Calendar

internal class AlarmPresenter(
        private val view: Refreshable,
        private val objectivesRepository: ObjectivesRepository,

        private val preferencesRepository: UserPreferences,

        private val crashTracker : Logger
) : BasePresenter2() {

    fun saveReminderSettings(dailySelectedHour: String?, dailySelectedMinute: String?, avatarSelected: String?) {
        if (dailySelectedHour != null && dailySelectedMinute != null) {
            // A non-numeric hour or minute makes toInt throw, so nothing is scheduled and no
            // preference is written.
            val scheduleTime = ScheduleTime(dailySelectedHour.toInt(), dailySelectedMinute.toInt() )
            scheduleMeditationReminder(scheduleTime)
            preferencesRepository.setAreNotificationsEnabled(true)
        } else {
            // If either part of the time is missing, notifications are turned off.
            preferencesRepository.setAreNotificationsEnabled(false)
        }

        // A null or blank avatar leaves the stored profile as it was.
        if (avatarSelected != null && avatarSelected.isNotBlank()) {

            preferencesRepository.setUserProfile(UserProfile(avatarSelected, AvatarType.MONGE.value))
        }

        view.refresh()
    }

    private fun scheduleMeditationReminder(scheduleTime: ScheduleTime) {
        val (hour, minute) = scheduleTime
        val currentTime = Calendar.getInstance().timeInMillis
        // This builds today's date at the chosen hour and minute with seconds at zero;
        // milliseconds carry over from now. For example, picking 09:00 at 14:30 gives a time
        // already past, so it rolls to 09:00 tomorrow, about 18.5 hours ahead.
        val scheduledTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
        }
        // A time already past today is moved to tomorrow
        if (scheduledTime.timeInMillis <= currentTime) {
            scheduledTime.add(Calendar.DAY_OF_MONTH, 1)
        }
        JobRequest.Builder("AlarmMeditationJob").apply {
            // With update-current set, an earlier pending job with the same tag is replaced rather
            // than joined by a second one.
            setUpdateCurrent(true)
            // setExact takes a delay in milliseconds from now, not an absolute time, hence the
            // subtraction.
            setExact(scheduledTime.timeInMillis - currentTime)
        }.build().schedule()

        preferencesRepository.setScheduledMeditation(scheduleTime)

    }

}
