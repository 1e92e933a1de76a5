package settingsview

import com.drabeza.meditation.vivo.domain.model.ScheduleTime

/**
 * The reminder time screen, as AlarmPresenter drives it.
 */
interface AlarmView {
    fun initialize()
    fun showScheduleTime(hour: Int, minute: Int)
    fun showCurrentTime()
    fun finishWithScheduleTime(scheduleTime: ScheduleTime)
}
