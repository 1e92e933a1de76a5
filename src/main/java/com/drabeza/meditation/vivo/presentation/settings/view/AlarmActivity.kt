/*
 * Shows a screen for choosing a reminder time in two text fields and returns the chosen time to
 * the screen that started it. onCreate starts AlarmPresenter, which is built with the user
 * preferences, and the AlarmView callbacks showScheduleTime and showCurrentTime fill the fields.
 * The save button hands both field texts to setupScheduleTime, and finishWithScheduleTime ends the
 * screen with an OK result that carries the time.
 */
package com.drabeza.meditation.vivo.presentation.settings.view

import analytics.adjust.TokenAdjustEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.core.AppContextHolder
import meditation.base.PresenterActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.ScheduleTime
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.analytics.events.CollectionDownloadEvent
import settingspresenter.AlarmPresenter
import settingsview.AlarmView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AlarmActivity : PresenterActivity(), AlarmView {

    private val trackingId = "3ik2bk"
    private val trackingName = "calmapp:meu-perfil:lembrete:horario-do-lembrete"

    /**
     * Each access looks the view up again; !! throws if the layout lacks the id, while close and
     * save stay nullable.
     */
    private val hour get() = findViewById<EditText>(R.id.hour)!!
    private val minute get() = findViewById<EditText>(R.id.minute)!!
    private val close get() = findViewById<ImageView>(R.id.close)
    private val save get() = findViewById<Button>(R.id.save)

    override fun initialize() {
        hour.addTextChangedListener(
                HourInputWatcher(
                        this
                )
        )
        minute.addTextChangedListener(
                MinuteInputWatcher(
                        this
                )
        )
        close?.setOnClickListener {
            super.onBackPressed()
        }
        // Both analytics events fire on every tap, before the empty check, so a tap with an empty
        // field is still tracked.
        save?.setOnClickListener {
            TokenAdjustEvent(5).track()
            val time = "${hour?.text?.toString()}:${minute?.text?.toString()}"
            CollectionDownloadEvent(time, 1).track()
            // Saving needs both fields to be non-empty, and the texts go to the presenter
            // unparsed.
            if (hour?.text?.isEmpty() == false && minute?.text?.isEmpty() == false) {
                (presenter as AlarmPresenter).setupScheduleTime(
                        hour.text.toString(),
                        minute.text.toString()
                )
            }
        }
    }

    override fun getLayoutResId() = R.layout.activity_alarm

    override val adjustAnalyticsScreenToken: String get() {
        return trackingId
    }

    override val firebaseAnalyticsScreenName: String get() {
        return trackingName
    }

    override fun createPresenter(context: Context): BasePresenter2 {
        return AlarmPresenter(
                this,
                AppContextHolder.getUserPreferences()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (presenter as AlarmPresenter).onInitialize()
    }

    /**
     * The time is returned in the result intent under the key SCHEDULE_TIME.
     */
    override fun finishWithScheduleTime(scheduleTime: ScheduleTime) {
        val intent = Intent()
        intent.putExtra("SCHEDULE_TIME", scheduleTime)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Pads each value to two digits, so 7 and 5 show as 07 and 05.
     */
    override fun showScheduleTime(hour: Int, minute: Int) {
        this.hour.setText(hour.toString().padStart(2, '0'))
        this.minute.setText(minute.toString().padStart(2, '0'))
    }

    /**
     * HH uses the 24-hour clock, so at 9:05 pm the fields get 21 and 05.
     */
    override fun showCurrentTime() {
        val now = Calendar.getInstance()
        val hoursFormatter = SimpleDateFormat("HH", Locale.getDefault())
        val minutesFormatter = SimpleDateFormat("mm", Locale.getDefault())
        hour.setText(hoursFormatter.format(now.time))
        minute.setText(minutesFormatter.format(now.time))
    }
}
