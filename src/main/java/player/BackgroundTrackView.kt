/*
 * Calls a presenter makes on the background-track screen: fill or patch the list, set progress,
 * play, seek, open billing, hide loading and show errors.
 */
package player

import com.drabeza.meditation.vivo.domain.model.BackgroundTrack

interface BackgroundTrackView {

    fun setProgress(progress: Int)

    fun showTrackList()

    fun playTrack(track: BackgroundTrack)

    fun updateTrack(track: BackgroundTrack)

    fun openBilling()

    fun seekPlayer(progress: Int)

    fun setTracks(tracks: List<BackgroundTrack>)

    fun hideLoading()

    fun showError()
}
