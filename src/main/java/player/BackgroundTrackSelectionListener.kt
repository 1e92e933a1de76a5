/*
 * Callback through which the adapter reports the track on a tapped row.
 */
package player

import com.drabeza.meditation.vivo.domain.model.BackgroundTrack

interface BackgroundTrackSelectionListener {

    fun onTrackSelected(track: BackgroundTrack)
}
