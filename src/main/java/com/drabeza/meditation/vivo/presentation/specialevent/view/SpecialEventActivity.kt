/*
 * Drives a special event screen. It fills the header text, the date range, the colors and the
 * images from a SpecialEvent, and it lists the event's meditations, acting as the MeditationView
 * for a SpecialEventPresenter. The Kodein container imports a module that receives this activity
 * as the view and onMeditationClick as the adapter's row callback. onCreate hands the event from
 * the intent to the presenter, and the presenter answers through the show and hide callbacks. Taps
 * wired in initialize are forwarded to the presenter, whose replies open the collection screen,
 * the video player or a share chooser, or close the screen.
 */
package com.drabeza.meditation.vivo.presentation.specialevent.view

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import meditation.base.PresenterActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.drabeza.meditation.vivo.domain.model.SpecialEventMeditationFullInfo
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.collection.view.CollectionActivity
import app.meditation.list.MeditationListAdapter
import app.meditation.list.MeditationView
import app.specialevent.SpecialEventPresenter
import com.drabeza.meditation.vivo.presentation.videoplayer.VideoPlayerActivity
import kotlinx.android.synthetic.main.activity_special_event.*
import logging.logTag
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import app.share.ShareHelper
import util.ViewUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SpecialEventActivity : PresenterActivity(), KodeinAware, MeditationView {

    /**
     * Lazy, so the container is built on first use, once the activity instance exists. Extending
     * parentKodein supplies the module's unnamed instance() dependencies.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(specialEventModule(this@SpecialEventActivity, ::onMeditationClick))
    }

    /**
     * A `by instance()` property resolves once on first access and is then cached. So, even though
     * the module binds with provider, this activity keeps one presenter and one adapter, and
     * createPresenter returns that same presenter.
     */
    private val specialEventPresenter: SpecialEventPresenter by instance()
    private val adapter: MeditationListAdapter by instance()

    override val analyticsScreenName: String = "special_event"

    override fun createPresenter(context: Context): BasePresenter2 = specialEventPresenter

    override fun getLayoutResId(): Int = R.layout.activity_special_event

    /**
     * Nested scrolling is turned off so the list scrolls with its enclosing layout. Each listener
     * only forwards the tap to the presenter, and the visible changes come back through the view
     * callbacks.
     */
    override fun initialize() {
        recyclerview?.isNestedScrollingEnabled = false
        recyclerview?.adapter = adapter

        iv_detalhes_icon?.setOnClickListener {
            specialEventPresenter.onDetailsClicked()
        }

        cv_video?.setOnClickListener {
            specialEventPresenter.onVideoClicked()
        }

        iv_close_icon?.setOnClickListener {
            specialEventPresenter.onCloseClicked()
        }
    }

    /**
     * Every view access is null-safe, so a view that is absent from the layout is simply skipped.
     */
    override fun showSpecialEvent(specialEvent: SpecialEvent) {
        tv_special_event_title?.text = specialEvent.title
        tv_share_special_event_name?.text = specialEvent.title
        tv_share_special_event_description?.text = specialEvent.smallDescription

        //Verify if full description is empty. If have a description show in activity
        if(specialEvent.fullDescription.isEmpty()) {
            tv_special_event_full_description?.visibility = View.GONE
        } else {
            tv_special_event_full_description?.text = specialEvent.fullDescription
        }

        //start and end date of the special event
        val dateFormatInput = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var startDate : Date? = null
        var endDate : Date? = null
        try {
            startDate = dateFormatInput.parse(specialEvent.startDate)
        } catch (exception: Exception) {
            // An unparseable date stays null
        }
        try {
            endDate = dateFormatInput.parse(specialEvent.endDate)
        } catch (exception: Exception) {
            // An unparseable date stays null
        }
        try {
            val dateFormatOutput = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            // There are four cases. Both dates fill s_to_s_date, only a start date fills
            // from_s_date, and only an end date fills until_s_date. With neither, the error is
            // logged and the date line is hidden. Output is dd/MM/yyyy, so the input's leading
            // year moves to the end.
            if(startDate != null && endDate != null) {
                tv_special_event_date?.text = getString(R.string.s_to_s_date,
                    dateFormatOutput.format(startDate),
                    dateFormatOutput.format(endDate))
            } else if(startDate != null && endDate == null) {
                tv_special_event_date?.text = getString(R.string.from_s_date,
                    dateFormatOutput.format(startDate))
            } else if(startDate == null && endDate != null) {
                tv_special_event_date?.text = getString(R.string.until_s_date,
                    dateFormatOutput.format(endDate))
            } else {
                Log.e(logTag(), "Error displaying special event date")
                tv_special_event_date?.visibility = View.GONE
            }
        } catch (exception: Exception) {
            Log.e(logTag(), "Error displaying special event date", exception)
            FirebaseCrashlytics.getInstance().recordException(exception)
            tv_special_event_date?.visibility = View.GONE
        }

        //Colors
        vw_divider?.setBackgroundColor(specialEvent.primaryColor)
        tv_special_event_title?.setTextColor(specialEvent.secondaryColor)

        // The tinted wrapper is assigned as the view's background, not as its image source.
        iv_detalhes_icon?.drawable?.let {
            val wrapDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrapDrawable, specialEvent.secondaryColor)
            iv_detalhes_icon?.background = wrapDrawable
        }

        tv_special_event_date?.setTextColor(specialEvent.secondaryColor)
        tv_special_event_full_description?.setTextColor(specialEvent.secondaryColor)
        iv_inicio_icon?.drawable?.let {
            val wrapDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrapDrawable, specialEvent.primaryColor)
            iv_inicio_icon?.background = wrapDrawable
        }
        // indeterminateTintList exists only from API 21, so older devices keep the default
        // progress color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progress_bar?.indeterminateTintList = ColorStateList.valueOf(specialEvent.primaryColor)
        }

        iv_close_icon?.drawable?.let {
            val wrapDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrapDrawable, specialEvent.secondaryColor)
            iv_close_icon?.background = wrapDrawable
        }

        // vw_special_event_view is the view captured as a bitmap in showCollectionTitle. These
        // inverted colors are what the shared image shows.
        vw_special_event_view?.setBackgroundColor(specialEvent.secondaryColor)
        tv_share_special_event_name?.setTextColor(specialEvent.primaryColor)
        tv_share_special_event_description?.setTextColor(specialEvent.primaryColor)
        cl_image_share?.setBackgroundColor(specialEvent.primaryColor)

        // Falls back to img_100 when the icon fails to load.
        iv_special_event_image?.let { imageView ->
            Glide.with(imageView.context)
                .load(specialEvent.iconUrl)
                .error(R.drawable.img_100)
                .into(imageView)
        }

        // Without a video URL, the video card becomes INVISIBLE, which keeps its space but removes
        // it from view. The event icon shows in iv_video, with special_event_icon as both
        // placeholder and error image. Otherwise the thumbnail is center-cropped, with
        // place_holder while loading and on error.
        if (specialEvent.videoUrl.isBlank()) {
            cv_video?.visibility = View.INVISIBLE
            iv_video?.let { imageView ->
                Glide.with(this)
                    .load(specialEvent.iconUrl)
                    .placeholder(R.mipmap.special_event_icon)
                    .error(R.mipmap.special_event_icon)
                    .into(imageView)
                imageView.visibility = View.VISIBLE
            }
        } else {
            iv_thumbnail?.let { imageView ->
                Glide.with(this)
                    .load(specialEvent.thumbnailUrl)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .transform(CenterCrop()).into(imageView)
            }
        }

    }

    /**
     * INVISIBLE keeps the list's space while loading, so the layout does not jump when hideLoading
     * shows it again.
     */
    override fun showLoading() {
        progress_bar?.visibility = View.VISIBLE
        recyclerview?.visibility = View.INVISIBLE
    }

    override fun hideLoading() {
        progress_bar?.visibility = View.GONE
        recyclerview?.visibility = View.VISIBLE
    }

    /**
     * The list is removed entirely here. hideEmptyState only hides the message, so the list comes
     * back only through hideLoading.
     */
    override fun showEmptyState() {
        tv_empty_state?.visibility = View.VISIBLE
        progress_bar?.visibility = View.GONE
        recyclerview?.visibility = View.GONE
    }

    override fun hideEmptyState() {
        tv_empty_state?.visibility = View.GONE
    }

    /**
     * Items arrive from the presenter one at a time, and the activity keeps no list of its own.
     */
    override fun showMeditationDetails(specialEventMeditationFullInfo: SpecialEventMeditationFullInfo) {
        adapter.addMeditation(specialEventMeditationFullInfo)
    }

    /**
     * Opens the collection screen with the collection, the meditation to play and the subscriber
     * flag. The extra keys must match what CollectionActivity reads.
     */
    override fun updateMeditationLock(specialEventMeditationFullInfo: SpecialEventMeditationFullInfo, isSubscriber: Boolean) {
        val collection = specialEventMeditationFullInfo.collection
        val meditation = specialEventMeditationFullInfo.meditation
        startActivity(
            Intent(this, CollectionActivity::class.java)
                .putExtra("COLLECTION", collection)
                .putExtra("MEDITATION_TO_PLAY", meditation)
                .putExtra("IS_SUBSCRIBER", isSubscriber)
        )
    }

    /**
     * Swaps the list for the detail panel in the event's primary color. Nothing in this activity
     * swaps them back.
     */
    override fun showSpecialEventDetails(specialEvent: SpecialEvent) {
        recyclerview?.visibility = View.GONE
        cl_special_event_detail?.visibility = View.VISIBLE
        cl_special_event_detail?.setBackgroundColor(specialEvent.primaryColor)
    }

    /**
     * Captures the share panel as a bitmap and opens a share chooser carrying the event title in
     * its extras. If the view is absent or the capture returns null, nothing happens.
     */
    override fun showCollectionTitle(specialEventTitle: String) {
        val bitmap = vw_special_event_view?.let { ViewUtils.captureView(it) }
        if (bitmap != null) {
            val intent =  ShareHelper.createShareIntent(this,
                bitmap,
                getString(R.string.special_event_share_chooser_title),
                Bundle().apply { putString("EXTRA_SPECIAL_EVENT_NAME", specialEventTitle) },
                false)
            startActivity(intent)
        }
    }

    /**
     * Routes closing through back handling, so it behaves exactly like the back button.
     */
    override fun close() {
        onBackPressed()
    }

    /**
     * Launches the video player with the URL under VIDEO_URL.
     */
    override fun showError(videoUrl: String) {
        startActivity(
            Intent(this, VideoPlayerActivity::class.java)
                .putExtra("VIDEO_URL", videoUrl)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `as?` yields null when the extra is missing or is not a SpecialEvent, so the presenter
        // must handle a null event.
        specialEventPresenter.loadSpecialEvent(intent?.getSerializableExtra("SPECIAL_EVENT") as? SpecialEvent)
    }

    /**
     * The adapter's row callback, handed to the module. The cast throws ClassCastException if the
     * base class's presenter is any other type.
     */
    private fun onMeditationClick(specialEventMeditationFullInfo: SpecialEventMeditationFullInfo) {
        (presenter as SpecialEventPresenter).onMeditationSelected(specialEventMeditationFullInfo)
    }

    companion object

}
