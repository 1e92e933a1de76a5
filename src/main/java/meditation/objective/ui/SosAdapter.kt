/*
 * Shows the meditations of a single Objective, given at construction, as rows that all use that
 * objective's style. Rows are appended one at a time through setHeader. Download progress arrives
 * through updateDownloadState, which finds the row, changes the file entry and rebinds only that
 * row. The click listener is optional and can be set after the rows are bound, because each row
 * reads it only when tapped.
 */
package meditation.objective.ui

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RotateDrawable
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
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import base.BaseListAdapter
import java.util.UUID
import kotlin.math.abs

class SosAdapter(private val objective: Objective, private var locked: Boolean) :
    BaseListAdapter<Meditation, SosAdapter.SosViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; until then taps are ignored.
     */
    private var listener: OnSosClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnSosClickListener) {
        listener = onItemClickListener
    }

    /**
     * Matches rows with the same id scheme as MeditationAdapter.updateDownloadState: for a UUID
     * id, the sum of its two halves plus duration.time, otherwise abs(hash + time). It updates
     * only the first match and does nothing when no row matches.
     */
    fun updateDownloadState(
        path: String,
        duration: Duration,
        uniqueId: Long,
        downloaded: Boolean,
        downloading: Boolean,
        downloadSize: Int,
        downloadProgress: Int
    ) {
        for (i in data.indices) {
            // Ids that are not UUIDs fall back to their hash code
            val objectiveUniqueId = try {
                val id = UUID.fromString(data[i].id)
                id.leastSignificantBits + id.mostSignificantBits + duration.time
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
     * Adds one S.O.S. meditation at the end of the row, as the presenter hands them over one by one.
     */
    fun setHeader(meditation: Meditation) {
        // The index is read after the add, so a list of 2 items reports an insertion at position
        // 2.
        data.add(meditation)
        notifyItemInserted(data.size - 1)
    }

    /**
     * Rebinds every row because the lock icon rule reads this flag.
     */
    fun setLocked(locked: Boolean) {
        this.locked = locked
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SosViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.view_item_sos, viewGroup, false)

        return SosViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: SosViewHolder, position: Int) {
        viewHolder.bind(data[position])
    }

    inner class SosViewHolder(private val container: View) : RecyclerView.ViewHolder(container) {

        private val title: TextView = container.findViewById(R.id.title)!!
        private val lockedImage: ImageView = container.findViewById(R.id.locked_img)!!
        private val sosBackground: View = container.findViewById(R.id.sos_background)!!
        private val progressBar: ProgressBar = container.findViewById(R.id.progress)!!
        private val downloadFlag: View = container.findViewById(R.id.download_flag)!!

        private fun hasDownloadingFile(meditation: Meditation) =
            meditation.files.any { it.isDownloading }

        /**
         * `color` is a color resource id, resolved against the flag's context. The tint is applied
         * only when the flag's background is a GradientDrawable.
         */
        private fun showDownloadFlag(color: Int) {
            downloadFlag.visibility = View.VISIBLE
            (downloadFlag.background as? GradientDrawable)?.setColor(
                ContextCompat.getColor(
                    downloadFlag.context,
                    color
                )
            )
        }

        fun bind(meditation: Meditation) {

            // Keyed on the adapter's objective, not the meditation's, so every row shares the same
            // colors.
            val style = ObjectiveStyle.fromId(objective.id, container.context)

            title.text = meditation.name

            // The lock icon shows only for a non-free meditation while `locked` is false.
            if (meditation.isFree || locked) lockedImage.visibility = View.GONE
            else lockedImage.visibility = View.VISIBLE

            sosBackground.background =
                ContextCompat.getDrawable(
                    sosBackground.context,
                    ObjectiveStyle.fromId(objective.id, sosBackground.context).sosBackground
                )

            // Downloading takes precedence: one file downloading and another already downloaded
            // gives a white flag. The objective color is used only when nothing is downloading.
            if (hasDownloadingFile(meditation)) showDownloadFlag(R.color.white)
            else if (meditation.files.any { it.isDownloaded }) showDownloadFlag(style.color)
            else downloadFlag.visibility = View.GONE


            // The bar adds up sizes and progress across all files. Only a RotateDrawable is
            // tinted, and its inner drawable is cast without a check, so it is expected to be a
            // GradientDrawable.
            if (hasDownloadingFile(meditation)) {
                progressBar.visibility = View.VISIBLE
                progressBar.max = meditation.files.sumOf { it.downloadSize }
                progressBar.progress = meditation.files.sumOf { it.downloadProgress }
                (progressBar.progressDrawable as? RotateDrawable)?.also {
                    (it.drawable as GradientDrawable).setColor(
                        ContextCompat.getColor(
                            progressBar.context, style.color
                        )
                    )
                }

            } else progressBar.visibility = View.GONE

            // `listener` is read when the tap happens, so a listener set after binding still
            // receives taps.
            container.setOnClickListener { listener?.onSosClick(meditation) }
        }
    }

    /**
     * Gets the meditation of the tapped row, once a listener has been set through
     * setOnItemClickListener.
     */
    interface OnSosClickListener {
        fun onSosClick(meditation: Meditation)
    }

    companion object {
        /** The listener that ViewClickListener hands an S.O.S. meditation's tap to. */
        @JvmStatic
        fun getListener(adapter: SosAdapter) = adapter.listener
    }
}
