/*
 * Second onboarding page, where the user picks a reminder time. It fills the hour and minute
 * fields from the saved scheduled meditation, or from the current time when none is saved. It then
 * attaches the clamping watchers and gives the confirm and skip buttons a ClickHandler each, types
 * 0 and 1, which read those same fields back.
 */
package app.onboarding

import com.drabeza.meditation.vivo.R
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.analytics.events2.GenericScreenEvent
import app.core.AppContextHolder
import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import meditation.base.PresenterNavFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScheduleTimeFragment : PresenterNavFragment<BasePresenter2>() {
    override fun getLayoutResId(): Int = R.layout.fragment_schedule_time
    /**
     * Fetched on first use, which is in onViewCreated.
     */
    private val manager: UserPreferences by lazy { AppContextHolder.getUserPreferences() }
    override fun createPresenter(context: Context): BasePresenter2 {
        return BasePresenter2.create(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.day_schedule_btn)!!.setOnClickListener(ClickHandler(this, 0))
        requireView().findViewById<TextView>(R.id.mid_day_skip_btn)!!.setOnClickListener(ClickHandler(this, 1))
        // saved schedule if present, otherwise the current time
        val hoursAndMinutes = manager.getScheduledMeditation()?.let {
            // Saved values are padded to two digits, so hour 7 and minute 5 show as "07" and "05",
            // matching the format of the current time.
            Pair(
                it.scheduledHour.toString().padStart(2, '0'),
                it.scheduledMinute.toString().padStart(2, '0'))
        } ?: Calendar.getInstance().let {
            // HH is the 24-hour clock, 00 to 23, the same range HourTextWatcher enforces.
            val hoursFormat: SimpleDateFormat = SimpleDateFormat("HH", Locale.getDefault())
            val minutesFormat: SimpleDateFormat = SimpleDateFormat("mm", Locale.getDefault())

            Pair(hoursFormat.format(it.time), minutesFormat.format(it.time))
        }
        requireView().findViewById<EditText>(R.id.time_hour_input)!!.setText(hoursAndMinutes.first)
        requireView().findViewById<EditText>(R.id.time_minute_input)!!.setText(hoursAndMinutes.second)
        // The watchers are added after the fields are filled, so the prefill does not pass through
        // them.
        requireView().findViewById<EditText>(R.id.time_hour_input)!!.addTextChangedListener(HourTextWatcher(this))
        requireView().findViewById<EditText>(R.id.time_minute_input)!!.addTextChangedListener(MinuteTextWatcher(this))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            GenericScreenEvent("screen_custom_experience_4", 3).track()
        }
    }


    companion object {
        const val defaultValue = 0
    }
}
