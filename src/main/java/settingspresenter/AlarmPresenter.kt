package settingspresenter

import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.model.ScheduleTime
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import reminder.AlarmMeditationJob
import settingsview.AlarmView

/**
 * Reminder time: shows the stored time (or the current one when none is stored); saving stores
 * it, turns notifications on, schedules the daily reminder and hands the time back.
 */
class AlarmPresenter(
    private val view: AlarmView,
    private val userPreferences: UserPreferences
) : BasePresenter2() {

    fun onInitialize() {
        view.initialize()
        val scheduled = userPreferences.getScheduledMeditation()
        if (scheduled != null) {
            view.showScheduleTime(scheduled.scheduledHour, scheduled.scheduledMinute)
        } else {
            view.showCurrentTime()
        }
    }

    fun setupScheduleTime(hour: String, minute: String) {
        val scheduleTime = ScheduleTime(hour.toInt(), minute.toInt())
        userPreferences.setScheduledMeditation(scheduleTime)
        userPreferences.setAreNotificationsEnabled(true)
        AlarmMeditationJob.scheduleDailyAlarm(scheduleTime)
        view.finishWithScheduleTime(scheduleTime)
    }
}
