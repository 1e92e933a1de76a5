/*
 * Builds a dialog for downloading or playing one meditation in three duration variants, or for
 * downloading a whole set when no meditation is given. create() inflates the layout, binds every
 * row view and draws each row from the meditation's file flags. show() then subscribes once per
 * audio to the file repository and feeds each download snapshot through onDownloadProgress into
 * the same drawing path. updateDownloadState and setMeditation also write the file flags and
 * redraw through it. create() must run before anything that redraws rows, because the row views
 * are lateinit fields bound there.
 */
package meditation.base

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.analytics.events.ProfileDownloadsEvent
import android.util.Log
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.tonyodev.fetch2.Download
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import actions.DownloadCompleteAction
import app.repository.FileManagerRepository
import logging.LogTagProvider

/**
 * Extends AlertDialog.Builder, so the dialog object only exists after create(); the builder keeps
 * the views and the meditation state across redraws.
 */
class MeditationDownloadDialog(
    context: Context,
    private var meditation: Meditation?,
    private val shortDurationMinutes: Int,
    private val mediumDurationMinutes: Int,
    private val longDurationMinutes: Int,
    private val listener: DownloadDialogListener,
    private val fileManagerRepository: FileManagerRepository
) : AlertDialog.Builder(context) {

    /**
     * Nullable so that show() and hideLoading() do nothing when create() has not yet inflated the
     * layout.
     */
    private var rootView: View? = null

    /**
     * The Ten/Twenty/Thirty names mark rows 0, 1 and 2; the minutes shown in them come from the
     * constructor values. All these lateinit views are bound in create(), and reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var containerTenMinutes: LinearLayout
    private lateinit var containerTwentyMinutes: LinearLayout
    private lateinit var containerThirtyMinutes: LinearLayout

    private lateinit var textViewSmallDuration: TextView
    private lateinit var textViewMediumDuration: TextView
    private lateinit var textViewLongDuration: TextView

    private lateinit var containerTenMinutesDownload: LinearLayout
    private lateinit var containerTwentyMinutesDownload: LinearLayout
    private lateinit var containerThirtyMinutesDownload: LinearLayout

    private lateinit var textViewTenMinutesDownload: TextView
    private lateinit var textViewTwentyMinutesDownload: TextView
    private lateinit var textViewThirtyMinutesDownload: TextView

    private lateinit var imageViewTenMinutesDownload: ImageView
    private lateinit var imageViewTwentyMinutesDownload: ImageView
    private lateinit var imageViewThirtyMinutesDownload: ImageView

    private lateinit var progressBarTenMinutesDownload: ProgressBar
    private lateinit var progressBarTwentyMinutesDownload: ProgressBar
    private lateinit var progressBarThirtyMinutesDownload: ProgressBar

    private lateinit var containerTenMinutesDownloaded: LinearLayout
    private lateinit var containerTwentyMinutesDownloaded: LinearLayout
    private lateinit var containerThirtyMinutesDownloaded: LinearLayout

    private lateinit var textViewRemoveDownload: TextView

    /**
     * Tracks the short duration, then hands row 0's file to the listener, or asks for a set-wide
     * short download when there is no meditation.
     */
    fun onShortClicked(view: View) {
        trackDurationSelection(
            meditation?.name,
            meditation?.collectionTitle,
            shortDurationMinutes
        )
        // also returns the non-null meditation, so the elvis branch runs only when meditation is
        // null. files[0] must exist or this throws IndexOutOfBoundsException.
        meditation?.also {
            listener.onDurationSelected(it, it.files[0], Duration.SHORT)
        } ?: listener.onDurationDownload(Duration.SHORT)
    }

    fun onMediumClicked(view: View) {
        trackDurationSelection(
            meditation?.name,
            meditation?.collectionTitle,
            mediumDurationMinutes
        )
        meditation?.also {
            listener.onDurationSelected(it, it.files[1], Duration.MEDIUM)
        } ?: listener.onDurationDownload(Duration.MEDIUM)
    }

    fun onLongClicked(view: View) {
        trackDurationSelection(
            meditation?.name,
            meditation?.collectionTitle,
            longDurationMinutes
        )
        meditation?.also {
            listener.onDurationSelected(it, it.files[2], Duration.LONG)
        } ?: listener.onDurationDownload(Duration.LONG)
    }

    /**
     * Copies one download snapshot into the meditation's file at index, then redraws every row.
     */
    fun onDownloadProgress(
        index: Int, meditation: Meditation,
        download: Download
    ) {
        meditation.files[index].filePath = download.file
        // Complete only when a known size is fully received: total 100 and downloaded 100 gives
        // true. With total 0, both flags stay false and the row is drawn as not downloaded.
        meditation.files[index].isDownloaded =
            download.total == download.downloaded && download.total > 0
        // total 100 and downloaded 40 gives downloading true and downloaded false, so the row
        // shows a progress bar at 40 of 100.
        meditation.files[index].isDownloading =
            download.downloaded < download.total && download.total > 0
        // These Int copies become the progress bar's max and progress in applyDurationState.
        meditation.files[index].downloadSize = download.total.toInt()
        meditation.files[index].downloadProgress = download.downloaded.toInt()

        refreshDurations()
    }

    /**
     * Reverses the spinner and layout toggle that show() applies while download info is still
     * loading.
     */
    fun hideLoading() {
        rootView?.findViewById<ProgressBar>(R.id.progressBarDownload)?.visibility = View.GONE
        rootView?.findViewById<LinearLayout>(R.id.layoutDownload)?.visibility = View.VISIBLE
    }

    /**
     * Passes the meditation on even when it is null, so the listener must handle the set-wide
     * case.
     */
    fun onRemoveDownloadClicked(view: View) {
        listener.onRemoveDownload(meditation)
    }

    /**
     * Does nothing when meditation is null. Otherwise it sends each file whose index equals a
     * Duration position to applyDurationState, and ignores any other index.
     */
    private fun refreshDurations() {
        meditation?.also {
            it.files.forEachIndexed { index, file ->
                when (index) {
                    Duration.SHORT.position -> {
                        applyDurationState(it, file, index)
                    }

                    Duration.MEDIUM.position -> {
                        applyDurationState(it, file, index)
                    }

                    Duration.LONG.position -> {
                        applyDurationState(it, file, index)
                    }
                }
            }
        }
    }

    /**
     * Draws one row in one of two states. Idle means neither downloading nor downloaded. Active
     * means either flag is set and shows a progress bar or a downloaded mark. Only indices 0, 1
     * and 2 draw anything; the meditation argument is used only for its objective colour.
     */
    private fun applyDurationState(meditation: Meditation, file: File, index: Int) {
        // Idle state: a bordered transparent row, primary text, the download prompt and icon
        // visible, and both the progress bar and the downloaded mark hidden.
        if (!file.isDownloaded && !file.isDownloading) {
            if (index == 0) {
                containerTenMinutes.setBackgroundResource(R.drawable.bg_transparent_rectangle_border_10)
                textViewSmallDuration.setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
                containerTenMinutesDownload.visibility = View.VISIBLE
                progressBarTenMinutesDownload.visibility = View.GONE
                containerTenMinutesDownloaded.visibility = View.GONE
                textViewTenMinutesDownload.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.textPrimary
                    )
                )
                imageViewTenMinutesDownload.setImageResource(R.drawable.ic_padrao_24_download_n3)
            } else if (index == 1) {
                containerTwentyMinutes.setBackgroundResource(R.drawable.bg_transparent_rectangle_border_10)
                textViewMediumDuration.setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
                containerTwentyMinutesDownload.visibility = View.VISIBLE
                progressBarTwentyMinutesDownload.visibility = View.GONE
                containerTwentyMinutesDownloaded.visibility = View.GONE
                textViewTwentyMinutesDownload.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.textPrimary
                    )
                )
                imageViewTwentyMinutesDownload.setImageResource(R.drawable.ic_padrao_24_download_n3)
            } else if (index == 2) {
                containerThirtyMinutes.setBackgroundResource(R.drawable.bg_transparent_rectangle_border_10)
                textViewLongDuration.setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
                containerThirtyMinutesDownload.visibility = View.VISIBLE
                progressBarThirtyMinutesDownload.visibility = View.GONE
                containerThirtyMinutesDownloaded.visibility = View.GONE
                textViewThirtyMinutesDownload.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.textPrimary
                    )
                )
                imageViewThirtyMinutesDownload.setImageResource(R.drawable.ic_padrao_24_download_n3)
            }
        } else {
            // Active state: the row is filled with the objective's colour, the download prompt is
            // hidden, and exactly one of the progress bar or downloaded mark is shown, chosen by
            // the flags.
            if (index == 0) {
                containerTenMinutes.setBackgroundResource(R.drawable.bg_rectangle_fill_8)
                // The cast needs bg_rectangle_fill_8 to inflate as a GradientDrawable; any other
                // drawable type throws ClassCastException here.
                val drawable = containerTenMinutes.background as GradientDrawable
                drawable.setColor(
                    ContextCompat.getColor(
                        context,
                        ObjectiveStyle.fromId(
                            meditation.objectiveId,
                            context
                        ).color
                    )
                )

                textViewSmallDuration.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.textBlack
                    )
                )
                containerTenMinutesDownload.visibility = View.GONE
                progressBarTenMinutesDownload.visibility =
                    if (file.isDownloading) View.VISIBLE else View.GONE
                // Max and progress are set even when the bar is hidden, so the values are already
                // current if the next snapshot shows it.
                progressBarTenMinutesDownload.max = file.downloadSize
                progressBarTenMinutesDownload.progress = file.downloadProgress
                containerTenMinutesDownloaded.visibility =
                    if (file.isDownloaded) View.VISIBLE else View.GONE
            } else if (index == 1) {
                containerTwentyMinutes.setBackgroundResource(R.drawable.bg_rectangle_fill_8)
                val drawable = containerTwentyMinutes.background as GradientDrawable
                drawable.setColor(
                    ContextCompat.getColor(
                        context,
                        ObjectiveStyle.fromId(
                            meditation.objectiveId,
                            context
                        ).color
                    )
                )

                textViewMediumDuration.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.textBlack
                    )
                )
                containerTwentyMinutesDownload.visibility = View.GONE
                progressBarTwentyMinutesDownload.visibility =
                    if (file.isDownloading) View.VISIBLE else View.GONE
                progressBarTwentyMinutesDownload.max = file.downloadSize
                progressBarTwentyMinutesDownload.progress = file.downloadProgress
                containerTwentyMinutesDownloaded.visibility =
                    if (file.isDownloaded) View.VISIBLE else View.GONE
            } else if (index == 2) {
                containerThirtyMinutes.setBackgroundResource(R.drawable.bg_rectangle_fill_8)
                val drawable = containerThirtyMinutes.background as GradientDrawable
                drawable.setColor(
                    ContextCompat.getColor(
                        context,
                        ObjectiveStyle.fromId(
                            meditation.objectiveId,
                            context
                        ).color
                    )
                )

                textViewLongDuration.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.textBlack
                    )
                )
                containerThirtyMinutesDownload.visibility = View.GONE
                progressBarThirtyMinutesDownload.visibility =
                    if (file.isDownloading) View.VISIBLE else View.GONE
                progressBarThirtyMinutesDownload.max = file.downloadSize
                progressBarThirtyMinutesDownload.progress = file.downloadProgress
                containerThirtyMinutesDownloaded.visibility =
                    if (file.isDownloaded) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Sends an analytics event only when both names are present, so clicks in set-wide mode, where
     * meditation is null, are never tracked. The collection goes first and the minutes are sent as
     * text.
     */
    private fun trackDurationSelection(
        meditationName: String?,
        collectionName: String?,
        duration: Int
    ) {
        if (meditationName != null && collectionName != null) {
            ProfileDownloadsEvent(
                collectionName,
                meditationName,
                duration.toString()
            ).track()
        }
    }

    /**
     * Inflates and binds the layout, sets the title and which rows are visible, wires the clicks
     * and the minute labels, then lets the base builder create the dialog.
     */
    override fun create(): AlertDialog {
        val view: View = LayoutInflater.from(context).inflate(R.layout.meditation_download_dialog, null)
        rootView = view
        setView(view)

        // Each !! throws NullPointerException if the layout lacks that id, so the layout and these
        // ids must change together.
        containerTenMinutes = view.findViewById(R.id.ten_min)!!
        containerTwentyMinutes = view.findViewById(R.id.twenty_min)!!
        containerThirtyMinutes = view.findViewById(R.id.thirty_min)!!

        textViewSmallDuration = view.findViewById(R.id.ten_min_text_view)!!
        textViewMediumDuration = view.findViewById(R.id.twenty_min_text_view)!!
        textViewLongDuration = view.findViewById(R.id.thirty_min_text_view)!!

        containerTenMinutesDownload = view.findViewById(R.id.ten_min_download_container)!!
        containerTwentyMinutesDownload = view.findViewById(R.id.twenty_min_download_container)!!
        containerThirtyMinutesDownload = view.findViewById(R.id.thirty_min_download_container)!!

        textViewTenMinutesDownload = view.findViewById(R.id.ten_min_download_text_view)!!
        textViewTwentyMinutesDownload = view.findViewById(R.id.twenty_min_download_text_view)!!
        textViewThirtyMinutesDownload = view.findViewById(R.id.thirty_min_download_text_view)!!

        imageViewTenMinutesDownload = view.findViewById(R.id.ten_min_download_image_view)!!
        imageViewTwentyMinutesDownload = view.findViewById(R.id.twenty_min_download_image_view)!!
        imageViewThirtyMinutesDownload = view.findViewById(R.id.thirty_min_download_image_view)!!

        progressBarTenMinutesDownload = view.findViewById(R.id.ten_min_download_progress_bar)!!
        progressBarTwentyMinutesDownload = view.findViewById(R.id.twenty_min_download_progress_bar)!!
        progressBarThirtyMinutesDownload = view.findViewById(R.id.thirty_min_download_progress_bar)!!

        containerTenMinutesDownloaded = view.findViewById(R.id.ten_min_downloaded_container)!!
        containerTwentyMinutesDownloaded = view.findViewById(R.id.twenty_min_downloaded_container)!!
        containerThirtyMinutesDownloaded = view.findViewById(R.id.thirty_min_downloaded_container)!!

        textViewRemoveDownload = view.findViewById(R.id.remove_download)!!

        val titleTextView = view.findViewById<TextView>(R.id.textViewTitle)!!

        // With no meditation the title is a fixed text and rows keep their layout defaults, since
        // refreshDurations is not reached.
        if (meditation == null) {
            titleTextView.text = "Baixar tudo"
        } else {
            titleTextView.text = meditation?.name
            refreshDurations()
            // Rows are trimmed by audio count: 1 audio hides rows 1 and 2 and the short minute
            // label, and 2 audios hides row 2. Any other count, or null audios, leaves all three
            // rows visible.
            when (meditation?.audios?.size) {
                1 -> {
                    containerTwentyMinutes.visibility = View.GONE
                    containerThirtyMinutes.visibility = View.GONE
                    textViewSmallDuration.visibility = View.GONE
                }

                2 -> {
                    containerThirtyMinutes.visibility = View.GONE
                }
            }
        }

        // Indices 0 to 2 go to the duration rows and 3 goes to the remove-download text.
        containerTenMinutes.setOnClickListener(DurationClickListener(this, 0))
        containerTwentyMinutes.setOnClickListener(DurationClickListener(this, 1))
        containerThirtyMinutes.setOnClickListener(DurationClickListener(this, 2))
        textViewRemoveDownload.setOnClickListener(DurationClickListener(this, 3))

        // Each label is filled from the same format string with the minute value for that row.
        textViewSmallDuration.text = context.getString(R.string.download_dialog_duration_minutes, shortDurationMinutes.toString())
        textViewMediumDuration.text = context.getString(R.string.download_dialog_duration_minutes, mediumDurationMinutes.toString())
        textViewLongDuration.text = context.getString(R.string.download_dialog_duration_minutes, longDurationMinutes.toString())

        return super.create()
    }

    /**
     * Applies an external download update only when id equals the id derived for this meditation
     * and duration. Other ids change no file, but all rows are still redrawn.
     */
    fun updateDownloadState(
        filePath: String,
        duration: Duration,
        id: Long,
        isDownloaded: Boolean,
        isDownloading: Boolean,
        downloadSize: Int,
        downloadProgress: Int
    ) {
        meditation?.also { med ->
            val idBase: Long = try {
                // When the meditation id parses as a UUID, the key is duration.time plus both UUID
                // halves. The Long sum wraps silently on overflow.
                duration.time + UUID.fromString(med.id).leastSignificantBits + UUID.fromString(med.id).mostSignificantBits
            } catch (ex: Exception) {
                // A meditation id that is not a UUID falls back to its hash: a hash of -500 and a
                // time of 200 give abs(-300) = 300.
                Math.abs(med.id.hashCode().toLong() + duration.time)
            }
            if (id == idBase) {
                // duration.position picks the file, so it must be a valid index into files.
                med.files[duration.position].filePath = filePath
                med.files[duration.position].isDownloaded = isDownloaded
                med.files[duration.position].isDownloading = isDownloading
                med.files[duration.position].downloadSize = downloadSize
                med.files[duration.position].downloadProgress = downloadProgress
            }
            refreshDurations()
        }
    }

    /**
     * Swaps the meditation and redraws. With a non-null value, create() must already have bound
     * the views; with null, the rows keep whatever they last showed.
     */
    fun setMeditation(meditation: Meditation?) {
        this.meditation = meditation
        refreshDurations()
    }

    /**
     * Shows the loading spinner, starts one download-info subscription per audio, then shows the
     * dialog. The toggles only work once create() has set rootView.
     */
    override fun show(): AlertDialog {
        rootView?.findViewById<ProgressBar>(R.id.progressBarDownload)?.visibility = View.VISIBLE
        rootView?.findViewById<LinearLayout>(R.id.layoutDownload)?.visibility = View.GONE

        meditation?.also {
            // Each subscription runs on the io scheduler and delivers on the main thread, so
            // onDownloadProgress touches views on the UI thread. Errors are only logged, and
            // completion goes to DownloadCompleteAction with this builder.
            it.audios.forEachIndexed { index, audio ->
                fileManagerRepository.getFile2(
                    Duration.fromPosition(index),
                    it.collectionId,
                    it.id
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { download -> onDownloadProgress(index, it, download) },
                        { t -> Log.e(LogTagProvider.tagFor(this), "Error when fetching download info", t) },
                        DownloadCompleteAction(this)
                    )
            }
        }

        // Builder.show() creates the dialog through create() and displays it. Snapshots delivered
        // on the main thread arrive after this call, when the views are bound.
        return super.show()
    }

    /**
     * Callbacks for the dialog's choices. The meditation-bound and set-wide paths use different
     * methods.
     */
    interface DownloadDialogListener {

        /**
         * Called only when a meditation is set, with that meditation's file for the chosen row.
         */
        fun onDurationSelected(meditation: Meditation, file: File, duration: Duration)

        /**
         * Receives null when the dialog is in set-wide mode.
         */
        fun onRemoveDownload(meditation: Meditation?)

        /**
         * Called only when no meditation is set, so just the chosen duration is known.
         */
        fun onDurationDownload(duration: Duration)
    }
}
