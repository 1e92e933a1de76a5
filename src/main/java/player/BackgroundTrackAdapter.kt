/*
 * Shows background tracks in a RecyclerView, one row per track, and passes each tap to the
 * listener given at construction. The list is either replaced whole by setTracks or patched one
 * row at a time by updateTrack, which matches rows by track type. Each bind sets the title and the
 * status, selected, premium and download visibilities from the track and the fixed subscriber
 * flag. The adapter keeps the list object it receives rather than a copy, so updateTrack writes
 * into the caller's list.
 */
package player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.BackgroundTrack

/**
 * subscriber stays fixed for the adapter's lifetime; when it is true, no row shows the premium
 * icon.
 */
class BackgroundTrackAdapter(
    private var tracks: MutableList<BackgroundTrack>,
    private val subscriber: Boolean,
    private val selectionListener: BackgroundTrackSelectionListener
) : RecyclerView.Adapter<BackgroundTrackAdapter.TrackViewHolder>() {

    override fun getItemCount() = tracks.size

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        holder.bind(tracks[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_background_track_option, parent, false)
        return TrackViewHolder(view)
    }

    /**
     * Rebinds every row; later updateTrack calls write into the list object passed here.
     */
    fun setTracks(tracks: MutableList<BackgroundTrack>) {
        this.tracks = tracks
        notifyDataSetChanged()
    }

    fun updateTrack(backgroundTrack: BackgroundTrack) {
        // Replaces the track that has the same type, if there is one
        val backgroundTrackIndex = tracks.indexOf(tracks.firstOrNull {
            it.type == backgroundTrack.type
        })
        // Only the first track with a matching type is replaced. firstOrNull gives null when
        // nothing matches, and indexOf(null) on a list of non-null tracks is -1, so the update is
        // skipped. Example: with types [A, B, C] and an update of type B, index 1 is overwritten
        // and only row 1 is rebound.
        if (backgroundTrackIndex != -1) {
            tracks[backgroundTrackIndex] = backgroundTrack
            notifyItemChanged(backgroundTrackIndex)
        }
    }

    /**
     * Inner, so bind can read the adapter's subscriber flag and selectionListener.
     */
    inner class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup may be null if the id is absent from the layout; bind then skips that view
         * through the safe calls.
         */
        private val titleView = itemView.findViewById<TextView>(R.id.background_track_option_title)
        private val statusView = itemView.findViewById<TextView>(R.id.background_track_option_description)
        private val selectedIcon = itemView.findViewById<ImageView>(R.id.background_track_option_selected)
        private val premiumIcon = itemView.findViewById<ImageView>(R.id.background_track_option_premium)
        private val downloadGroup = itemView.findViewById<Group>(R.id.download_group)

        fun bind(track: BackgroundTrack) {
            val context = itemView.context

            titleView?.text = context.getString(track.type.textResource)

            // Downloading wins over every other state. For example, an offline track that is
            // mid-download gets INVISIBLE from the first branch. INVISIBLE rather than GONE keeps
            // the status text's space in the row.
            statusView?.visibility = when {
                track.isDownloading -> View.INVISIBLE
                track.type.isEmbedded || track.isOffline -> View.VISIBLE
                else -> View.INVISIBLE
            }

            selectedIcon?.visibility = if (track.isSelected) View.VISIBLE else View.GONE

            // The premium icon shows only for a non-subscriber on a track that is not free.
            premiumIcon?.visibility = if (subscriber || track.type.isFree) View.GONE else View.VISIBLE

            downloadGroup?.visibility = if (track.isDownloading) View.VISIBLE else View.GONE

            // The listener captures the track bound at this moment, and each rebind replaces it,
            // so a tap reports the row's current track.
            itemView.setOnClickListener { selectionListener.onTrackSelected(track) }
        }
    }

    companion object {
        /** The listener that ViewClickListener hands a background track's tap to. */
        @JvmStatic
        fun getListener(adapter: BackgroundTrackAdapter) = adapter.selectionListener
    }
}
