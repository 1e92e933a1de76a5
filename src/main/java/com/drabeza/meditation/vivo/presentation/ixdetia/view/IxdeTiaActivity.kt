/*
 * Drives the screen for setting up an unguided meditation, with colour choice, a sound switch, a
 * duration label and a start button. The activity is a passive view for IxdeTiaColorPresenter,
 * which createPresenter builds with the user preferences. Clicks and switch changes go to the
 * presenter, and the presenter updates the screen through the ColorPickerView methods, which show
 * or hide pieces and set labels and colours. onCreate initialises the presenter, gives each view a
 * listener built with this activity and a numeric tag, and attaches the colour adapter. navigate
 * opens PlayerActivity and openTimeOptions opens IxdeTiaTimeOptionsActivity.
 */
package com.drabeza.meditation.vivo.presentation.ixdetia.view

import analytics.adjust.TokenAdjustEvent
import app.analytics.events.CollectionDownloadEvent
import app.analytics.events.MeditationOptionsEvent
import app.analytics.events.MeditationPauseEvent
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import meditation.base.PresenterActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaColor
import com.drabeza.meditation.vivo.domain.model.IxdeTiaColor
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import app.core.AppContextHolder
import listeners.AutoPlayCheckedListener
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import app.analytics.base.MeditationPlaybackEvent.ContentType
import app.ixdetia.presenter.IxdeTiaColorPresenter
import app.ixdetia.view.ColorPickerView
import app.ixdetia.view.ColorSelectionListener
import app.ixdetia.view.IxdeTiaClickListener
import app.ixdetia.view.IxdeTiaColorAdapter

class IxdeTiaActivity : PresenterActivity(), KodeinAware, ColorPickerView {

    /**
     * Child Kodein container that is built on the first read of kodein and inherits the bindings
     * of parentKodein, so nothing is resolved during construction.
     */
    private val stateHolder = Kodein.lazy {
        extend(parentKodein)
    }
    /**
     * Screen identifiers returned by the analytics overrides below: the content type value, the
     * Adjust token key and the Firebase screen name.
     */
    private val contentScreenName = ContentType.UNGUIDED_MEDITATION.value
    private val analyticsIdentifier = "ADJUST_SCREEN_TOKEN_UNGUIDED_MEDITATION"
    private val trackingEventName = "sampleapp:meditacao-nao-guiada"

    /**
     * Created with an empty list when the activity is constructed, so it already exists before
     * onCreate; showColors later replaces its contents. A selection first tracks an options event
     * with the colour's analytics name and then hands the colour to the presenter.
     */
    private val colorAdapter = IxdeTiaColorAdapter(
        emptyList(),
        object : ColorSelectionListener {
            override fun onColorSelected(ixdeTiaColor: IxdeTiaColor) {
                MeditationOptionsEvent(ixdeTiaColor.analyticsName, 2).track()
                (presenter as IxdeTiaColorPresenter).onColorSelected(ixdeTiaColor)
            }
        }
    )

    override fun showColors(colors: List<SelectableIxdeTiaColor>) {
        colorAdapter.updateColors(colors)
    }

    override fun hideMoreOptions() {
        findViewById<ImageView>(R.id.img_more_options)?.visibility = View.GONE
    }

    override fun setSoundEnabled(enabled: Boolean) {
        findViewById<Switch>(R.id.switch_sound_male)?.isChecked = enabled
    }

    /**
     * The color argument is a colour resource id that ContextCompat.getColor resolves; SRC_IN
     * keeps the image's alpha shape and paints all of it in that colour.
     */
    override fun setSelectedColor(color: Int) {
        findViewById<ImageView>(R.id.img_selected_color)?.setColorFilter(
            ContextCompat.getColor(
                this,
                color
            ), PorterDuff.Mode.SRC_IN
        )
    }

    override fun createPresenter(context: Context): BasePresenter2 = IxdeTiaColorPresenter(
        this,
        AppContextHolder.getUserPreferences()
    )

    override val kodein: Kodein
        get() = stateHolder
    override val analyticsScreenName: String
        get() = contentScreenName
    override val firebaseAnalyticsScreenName
        get() = trackingEventName
    override val adjustAnalyticsScreenToken: String
        get() = analyticsIdentifier

    override fun showColorPickerButton() {
        findViewById<ImageView>(R.id.img_color_picker)?.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike the GONE used by hideMoreOptions,
     * so neighbouring views do not shift.
     */
    override fun hideColorPickerButton() {
        findViewById<ImageView>(R.id.img_color_picker)?.visibility = View.INVISIBLE
    }

    override fun openTimeOptions() {
        Intent(this, IxdeTiaTimeOptionsActivity::class.java).apply {
            startActivity(this)
        }
    }

    override fun showMoreOptions() {
        findViewById<ImageView>(R.id.img_more_options)?.visibility = View.VISIBLE
    }

    override fun getLayoutResId(): Int = R.layout.activity_unguided_meditation

    /**
     * The presenter is initialised before any listener or adapter is attached. Because
     * colorAdapter is a field, colours pushed through showColors during that call are kept and
     * appear once the adapter is set below. Each lookup uses ?., so a view missing from the layout
     * is skipped silently.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (presenter as IxdeTiaColorPresenter).onInitialize()

        // Each clickable view gets an IxdeTiaClickListener with a distinct tag, 0 for back and 1
        // to 7 for the others; the sound switch instead gets a checked-change listener.
        findViewById<ImageView>(R.id.img_back)
            ?.setOnClickListener(IxdeTiaClickListener(this, DEFAULT_VALUE))
        findViewById<Switch>(R.id.switch_sound_male)
            ?.setOnCheckedChangeListener(AutoPlayCheckedListener(this))
        findViewById<TextView>(R.id.btn_primary_action)
            ?.setOnClickListener(IxdeTiaClickListener(this, 1))
        findViewById<TextView>(R.id.txt_duration_info)
            ?.setOnClickListener(IxdeTiaClickListener(this, 2))
        findViewById<ImageView>(R.id.img_selected_color)
            ?.setOnClickListener(IxdeTiaClickListener(this, 3))
        findViewById<ImageView>(R.id.img_color_picker)
            ?.setOnClickListener(IxdeTiaClickListener(this, 4))
        findViewById<TextView>(R.id.btn_secondary_action)
            ?.setOnClickListener(IxdeTiaClickListener(this, 5))
        findViewById<ImageView>(R.id.img_more_options)
            ?.setOnClickListener(IxdeTiaClickListener(this, 6))
        findViewById<Button>(R.id.btn_start)
            ?.setOnClickListener(IxdeTiaClickListener(this, 7))
        // Horizontal and not reversed; the same RecyclerView is looked up again on the next
        // statement to set the adapter.
        findViewById<RecyclerView>(R.id.rv_colors)
            ?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_colors)?.adapter =
                colorAdapter
    }

    /**
     * Runs every time the screen returns to the foreground, including the return from activities
     * started here, so the time label is re-read each time.
     */
    override fun onResume() {
        super.onResume()
        (presenter as IxdeTiaColorPresenter).refreshTimeLabel()
    }

    override fun showColorList() {
        findViewById<RecyclerView>(R.id.rv_colors)?.visibility =
                View.VISIBLE
    }

    override fun hideColorList() {
        findViewById<RecyclerView>(R.id.rv_colors)?.visibility = View.GONE
    }

    override fun showTitle(durationLabelResource: Int) {
        val durationLabel =
            getString(durationLabelResource)
        findViewById<TextView>(R.id.txt_duration_info)?.text = durationLabel
    }

    /**
     * ContentType is an enum, so putExtra stores it as a Serializable, and the receiver reads it
     * with the same key.
     */
    override fun navigate(screenName: ContentType) {
        Intent(this, PlayerActivity::class.java).apply {
            putExtra("EXTRA_IS_UNGUIDED_MEDITATION", true)
            putExtra("EXTRA_SCREEN_NAME", screenName)
            startActivity(this)
        }
    }

    /**
     * Both analytics events are tracked before the presenter starts the meditation, so they are
     * sent even if starting fails.
     */
    fun onStartClick(view: View) {
        TokenAdjustEvent(12).track()
        CollectionDownloadEvent().track()
        (presenter as IxdeTiaColorPresenter).onStartMeditation()
    }

    /**
     * Forwards to the presenter's openTimeOptions, the same call that onTertiaryClick makes.
     */
    fun onCloseClick(view: View) {
        (presenter as IxdeTiaColorPresenter).openTimeOptions()
    }

    /**
     * onPrimaryClick, onDurationClick and onSecondaryClick all lead to openColorList, and
     * onCancelClick closes the list.
     */
    fun onPrimaryClick(view: View) {
        (presenter as IxdeTiaColorPresenter).openColorList()
    }

    fun onDurationClick(view: View) {
        (presenter as IxdeTiaColorPresenter).openColorList()
    }

    fun onCancelClick(view: View) {
        (presenter as IxdeTiaColorPresenter).closeColorList()
    }

    /**
     * Matches the CompoundButton.OnCheckedChangeListener signature; it tracks the new state and
     * then passes it to the presenter.
     */
    fun onAutoPlayChanged(button: CompoundButton, isChecked: Boolean) {
        MeditationPauseEvent(isChecked).track()
        (presenter as IxdeTiaColorPresenter).setSoundEnabled(isChecked)
    }

    fun onSecondaryClick(view: View) {
        (presenter as IxdeTiaColorPresenter).openColorList()
    }

    fun onTertiaryClick(view: View) {
        (presenter as IxdeTiaColorPresenter).openTimeOptions()
    }

    companion object {
        /**
         * Identifies the back button for IxdeTiaClickListener. The other views use 1 to
         * 7.
         */
        private const val DEFAULT_VALUE = 0
    }
}
