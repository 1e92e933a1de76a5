/*
 * RecyclerView adapter that lists collection downloads. Each row shows the meditation name and a
 * description made of the objective name and a readable byte size. A tap on a row's image is
 * passed to the one registered listener. setDownloads replaces the whole list and redraws every
 * row. The listener can be set or changed at any time, because each tap reads it only when it
 * happens.
 */
package app.downloads

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.CollectionDownloadInfo
import kotlinx.android.synthetic.main.item_download.view.*

class DownloadsAdapter(private val context: Context) :
    RecyclerView.Adapter<DownloadsAdapter.DownloadViewHolder>() {

    // The adapter owns this list. setDownloads copies the caller's elements into it instead of
    // keeping the caller's list.
    private var downloads: MutableList<CollectionDownloadInfo> = mutableListOf()
    private var clickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(info: CollectionDownloadInfo)
    }

    inner class DownloadViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_download, parent, false)
        return DownloadViewHolder(view)
    }

    override fun getItemCount(): Int = downloads.size

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {

        val info = downloads[position]
        holder.itemView.txtDownloadName?.text = info.meditationName
        // Formats the byte count as a localized size string with a unit, which is then joined to
        // the objective name with " - ".
        val size = Formatter.formatFileSize(context, info.totalSizeInBytes)
        val description = "${info.objectiveName} - $size"
        holder.itemView.txtDownloadDescription?.text = description

        // The listener is read when the tap happens, not when the row is bound. A listener set
        // later still gets taps, and with none set the tap is ignored.
        holder.itemView.imgDownload?.setOnClickListener { clickListener?.onItemClick(info) }
    }

    fun setDownloads(downloads: List<CollectionDownloadInfo>) {
        this.downloads.clear()
        // Empty input leaves the list cleared, so getItemCount returns 0.
        if (!downloads.isEmpty()) this.downloads.addAll(downloads)
        // There is no per-item diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        clickListener = onItemClickListener
    }

    companion object {
        /** The listener that ViewClickListener hands a download's tap to. */
        @JvmStatic
        fun getListener(adapter: DownloadsAdapter) = adapter.clickListener
    }
}
