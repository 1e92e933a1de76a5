package com.drabeza.meditation.vivo.presentation.ixdetia.view

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder
import meditation.base.PresenterActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaTime
import com.drabeza.meditation.vivo.domain.model.IxdeTiaTime
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter
import app.home2.ClickListener
import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import app.analytics.events.MeditationSettingsEvent
import app.ixdetia.presenter.IxdeTiaTimeOptionsPresenter
import app.ixdetia.view.TimeOptionsListView
import app.ixdetia.view.TimeSelectionListener
import app.ixdetia.view.IxdeTiaTimeAdapter

/**
 * Lists unguided meditation durations; choosing one tracks it, hands it to the presenter and
 * closes the screen.
 */
class IxdeTiaTimeSelectionActivity : PresenterActivity(), KodeinAware, TimeOptionsListView {

    /**
     * Built on first access, extending parentKodein rather than replacing it.
     */
    override val kodein by Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Starts empty. showTimes fills it later, so the presenter can push times before the
     * RecyclerView is wired.
     */
    private val timeAdapter = IxdeTiaTimeAdapter(
        emptyList(), object : TimeSelectionListener {
            override fun onTimeSelected(ixdeTiaTime: IxdeTiaTime) {
                // The duration goes in as minutes text, e.g. a 10-minute option is sent as "10".
                // Tracking runs before the presenter call and finish().
                MeditationSettingsEvent(
                    ixdeTiaTime.durationInMinutes.toString(),
                    2
                ).track()
                (presenter as IxdeTiaTimeOptionsPresenter).onTimeSelected(ixdeTiaTime)
                // One choice per visit: the screen closes as soon as a time is picked.
                finish()
            }

        })

    override fun createPresenter(context: Context): BasePresenter {
        return IxdeTiaTimeOptionsPresenter(
            this,
            AppContextHolder.getUserPreferences()
        )
    }

    override val kodeinTrigger: KodeinTrigger?
        get() = null

    override fun showTimes(timeList: List<SelectableIxdeTiaTime>) {
        timeAdapter.updateTimes(timeList)
    }

    override val kodeinContext: KodeinContext<*>
        get() = AnyKodeinContext

    /**
     * onInitialize runs before the adapter is attached. This works because showTimes only updates
     * the adapter field, which exists from construction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (presenter as IxdeTiaTimeOptionsPresenter).onInitialize()

        // The ?. calls skip wiring when the layout lacks the view instead of throwing.
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ClickListener(this))

        findViewById<RecyclerView>(R.id.rvIxdeTiaTime)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvIxdeTiaTime)?.adapter = timeAdapter
    }

    override fun getLayoutResId() = R.layout.layout_activity_unguided_meditation_time_selection

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
