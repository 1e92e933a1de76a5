/*
 * Shows the timer settings of an unguided meditation, with a duration label, a timer switch and a
 * group of timer controls. IxdeTiaDurationPresenter, built from the user preferences, holds the
 * logic. This activity forwards clicks and switch changes to the presenter and applies what the
 * presenter asks for through the TimeOptionsView methods. navigateToTimeOptions opens
 * IxdeTiaTimeSelectionActivity.
 */
package com.drabeza.meditation.vivo.presentation.ixdetia.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import meditation.base.PresenterActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.core.AppContextHolder
import listeners.AutoPlayCheckedListener
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import app.ixdetia.presenter.IxdeTiaDurationPresenter
import app.ixdetia.view.TimeOptionsClickListener
import app.ixdetia.view.TimeOptionsView

class IxdeTiaTimeOptionsActivity : PresenterActivity(), KodeinAware, TimeOptionsView {
    /**
     * Child Kodein container that is built on the first read of kodein and extends the bindings of
     * parentKodein.
     */
    private val stateHolder = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Resolves the string resource id into the duration text.
     */
    override fun showTimeLabel(durationLabelResId: Int) {
        findViewById<TextView>(R.id.txt_duration_info)?.text =
                getString(durationLabelResId)
    }

    override fun createPresenter(context: Context): BasePresenter2 = IxdeTiaDurationPresenter(
        this,
        AppContextHolder.getUserPreferences()
    )

    override val kodein: Kodein
        get() = stateHolder

    override fun showTimerSection() {
        findViewById<Group>(R.id.group_timer_settings)?.visibility = View.GONE
    }

    override fun hideTimerSection() {
        findViewById<Group>(R.id.group_timer_settings)?.visibility = View.VISIBLE
    }

    override fun setSwitchChecked(isEnabled: Boolean) {
        findViewById<Switch>(R.id.switch_timer)?.isChecked = isEnabled
    }

    /**
     * The presenter is initialised first. TimeOptionsClickListener then gets tag 0 for back, 1 for
     * the duration label and 2 for the primary button, and the switch gets its own checked
     * listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (presenter as IxdeTiaDurationPresenter).onInitialize()

        findViewById<ImageView>(R.id.img_back)
            ?.setOnClickListener(TimeOptionsClickListener(this, DEFAULT_VALUE))
        findViewById<Switch>(R.id.switch_timer)
            ?.setOnCheckedChangeListener(AutoPlayCheckedListener(this))
        findViewById<TextView>(R.id.txt_duration_info)
            ?.setOnClickListener(TimeOptionsClickListener(this, 1))
        findViewById<TextView>(R.id.btn_primary_action)
            ?.setOnClickListener(TimeOptionsClickListener(this, 2))
    }

    /**
     * Re-reads the time label on every resume, which covers the return from
     * IxdeTiaTimeSelectionActivity.
     */
    override fun onResume() {
        super.onResume()
        (presenter as IxdeTiaDurationPresenter).refreshTimeLabel()
    }

    override fun getLayoutResId() = R.layout.activity_unguided_meditation_time_options

    override fun navigateToTimeOptions() {
        Intent(
            this,
            IxdeTiaTimeSelectionActivity::class.java
        ).apply {
            startActivity(this)
        }
    }

    /**
     * Passes the switch state straight to the presenter and tracks no analytics event, unlike the
     * sound switch on IxdeTiaActivity.
     */
    fun onAutoPlayChanged(button: CompoundButton, isChecked: Boolean) {
        (presenter as IxdeTiaDurationPresenter).setTimerEnabled(isChecked)
    }

    /**
     * The primary and secondary clicks both ask the presenter to open the time options.
     */
    fun onPrimaryClick(view: View) {
        (presenter as IxdeTiaDurationPresenter).onOpenTimeOptions()
    }

    fun onSecondaryClick(view: View) {
        (presenter as IxdeTiaDurationPresenter).onOpenTimeOptions()
    }

    companion object {
        /**
         * Tag for the back button's listener.
         */
        private const val DEFAULT_VALUE = 0
    }
}
