/*
 * Binds a list of meditations to rows and tints each row with the style that ObjectiveStyle
 * derives from that meditation's objectiveId. Each row shows or hides a lock icon, a download
 * flag, a viewed flag, a progress bar and a new badge. Callers report download progress through
 * updateDownloadState, which finds the row, changes that meditation's file entry in place and
 * rebinds only that row. The query helpers read the same mutable file flags, so they reflect
 * whatever updates have already arrived. The lock state belongs to the whole adapter, so changing
 * it with setLocked rebinds every row.
 */
package meditation.objective.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import base.BaseListAdapter
import app.util.becomeInvisible
import app.util.hide
import app.util.show
import logging.LogTagProvider
import java.util.UUID
import kotlin.math.abs

class MeditationAdapter(
    private val listener: OnMeditationClickListener,
    private var locked: Boolean,
    private val showViewedFlag: Boolean = false
) : BaseListAdapter<Meditation, MeditationAdapter.MeditationViewHolder>() {

    /**
     * Gets the meditation bound to a row when that row's clickable layout is tapped.
     */
    interface OnMeditationClickListener {
        fun onMeditationClick(meditation: Meditation)
    }

    // Helper function to show the new badge for a specific meditation
    fun showNewBadge(meditationId: String) {
        // Only the first meditation with that id is marked; an unknown id does nothing. The flag
        // is only set here, and bind hides the badge whenever the flag is false.
        val meditation = data.find { it.id == meditationId }
        if (meditation != null) {
            meditation.isNewBadgeVisible = true
            notifyItemChanged(data.indexOf(meditation))
        }
    }

    /**
     * An empty list, or meditations with no files, give true because no file fails the check.
     */
    fun allFilesDownloaded(): Boolean {
        for (meditation in data)
            for (file in meditation.files)
                if (!file.isDownloaded) return false

        return true
    }

    /**
     * True when every file has at least begun downloading; like allFilesDownloaded, it is true for
     * an empty list.
     */
    fun allFilesStarted() = data.all { meditation ->
        meditation.files.all { file ->
            file.isDownloading || file.isDownloaded
        }
    }

    /**
     * False for an empty list; one downloading file anywhere makes it true.
     */
    fun anyFileDownloading() = data.any { meditation ->
        meditation.files.any { file ->
            file.isDownloading
        }
    }

    fun updateDownloadState(
        path: String,
        duration: Duration,
        uniqueId: Long,
        downloaded: Boolean,
        downloading: Boolean,
        downloadSize: Int,
        downloadProgress: Int
    ) {
        // A row matches only when the caller's uniqueId equals the id computed here from that
        // meditation's id and the duration. For a non-UUID id whose hash were -500, with
        // duration.time 200, the value is abs(-300) = 300. The UUID branch adds two 64-bit halves
        // and the time, and Long addition wraps silently on overflow. The loop stops at the first
        // match, and a uniqueId that matches no row changes nothing. duration.position must be a
        // valid index into that meditation's files.
        for (i in data.indices) {
            // Ids that are not UUIDs fall back to their hash code
            val objectiveUniqueId = try {
                val objectiveId = UUID.fromString(data[i].id)
                objectiveId.leastSignificantBits + objectiveId.mostSignificantBits + duration.time
            } catch (e: Exception) {
                abs(data[i].id.hashCode().toLong() + duration.time)
            }

            if (uniqueId == objectiveUniqueId) {
                data[i].files[duration.position].also { file ->
                    file.filePath = path
                    file.isDownloaded = downloaded
                    file.isDownloading = downloading
                    file.downloadSize = downloadSize
                    file.downloadProgress = downloadProgress
                }
                notifyItemChanged(i) // Notifies only the changed item
                break
            }
        }
    }

    /**
     * The lock state affects every row, so the whole list is rebound.
     */
    fun setLocked(locked: Boolean) {
        this.locked = locked
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MeditationViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.view_item_objective_meditation, viewGroup, false)

        return MeditationViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MeditationViewHolder, position: Int) {
        viewHolder.bind(data[position])
    }

    inner class MeditationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val clickableLayout: ViewGroup = itemView.findViewById(R.id.item_objective_meditation_layout)!!
        private val title: TextView = itemView.findViewById(R.id.title)!!
        private val collection: TextView = itemView.findViewById(R.id.collection)!!
        private val lockedImage: ImageView = itemView.findViewById(R.id.locked_img)!!
        private val progressBar: ProgressBar = itemView.findViewById(R.id.collection_download_progress_bar)!!
        private val downloadFlag: ImageView = itemView.findViewById(R.id.download_flag)!!
        private val viewedFlag: ImageView = itemView.findViewById(R.id.collection_viewed_flag)!!
        /**
         * Recomputed on each bind because a recycled holder may show a meditation from a different
         * objective; it can be null, so the tinting calls are guarded.
         */
        private var style: ObjectiveStyle? = null

        fun bind(meditation: Meditation) {
            style = ObjectiveStyle.fromId(meditation.objectiveId, clickableLayout.context)

            // The lock icon is visible only for a meditation that is not free while `locked` is
            // false.
            if (meditation.isFree || locked) lockedImage.visibility = View.GONE
            else {
                lockedImage.visibility = View.VISIBLE
                style?.color?.let { color ->
                    lockedImage.setColorFilter(ContextCompat.getColor(itemView.context, color))
                }
            }

            itemView.context?.let { context ->
                style?.color?.let { color -> downloadFlag.setColorFilter(ContextCompat.getColor(context, color)) }
            }
            itemView.context?.let { context ->
                style?.color?.let { color -> viewedFlag.setColorFilter(ContextCompat.getColor(context, color)) }
            }

            title.text = meditation.name
            collection.text = meditation.collectionTitle
            // Set again on every bind so a recycled row reports the meditation it currently shows,
            // not an earlier one.
            clickableLayout.setOnClickListener { listener.onMeditationClick(meditation) }

            // A downloaded file hides the lock icon even if the check above showed it.
            if (meditation.files.any { it.isDownloaded }) {
                downloadFlag.visibility = View.VISIBLE
                lockedImage.visibility = View.GONE
                if (meditation.isViewed) viewedFlag.visibility = View.VISIBLE else viewedFlag.visibility = View.GONE
            } else downloadFlag.visibility = View.GONE

            if (meditation.isViewed) viewedFlag.visibility = View.VISIBLE else viewedFlag.visibility = View.GONE

            // Progress adds up all of the meditation's files: sizes 100 and 300 with progress 50
            // and 0 give a bar at 50 of 400.
            if (meditation.files.any { it.isDownloading }) {
                progressBar.progressDrawable =
                    ContextCompat.getDrawable(progressBar.context, style!!.horizontalBackground)
                progressBar.visibility = View.VISIBLE
                progressBar.max = meditation.files.sumOf { it.downloadSize }
                progressBar.progress = meditation.files.sumOf { it.downloadProgress }
            } else progressBar.visibility = View.GONE

            // Both branches set the badge and collection visibility because recycled views keep
            // whatever state they last had.
            if (meditation.isNewBadgeVisible) {
                collection.hide()
                itemView.findViewById<TextView>(R.id.item_meditation_new_flag)?.visibility = View.VISIBLE
                
                // Set the new flag color
                try {
                    val newFlag = itemView.findViewById<TextView>(R.id.item_meditation_new_flag)
                    (newFlag?.background as? android.graphics.drawable.GradientDrawable)?.let { drawable ->
                        style?.color?.let {
                            drawable.setColor(ContextCompat.getColor(itemView.context, it))
                        }
                    }
                } catch (e: Exception) {
                    Log.e(LogTagProvider.tagFor(this), "Error setting color for new flag", e)
                }
            } else {
                itemView.findViewById<TextView>(R.id.item_meditation_new_flag)?.visibility = View.GONE
                collection.show()
            }

            // This runs last, so it overrides the show() call in the badge branch.
            if (showViewedFlag) collection.becomeInvisible()
        }
    }

    companion object {
        /** The listener that ViewClickListener hands a meditation's tap to. */
        @JvmStatic
        fun getListener(adapter: MeditationAdapter) = adapter.listener
    }
}
