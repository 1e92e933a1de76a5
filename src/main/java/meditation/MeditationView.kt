/*
 * Lists the calls a meditation screen must handle: timer and volume updates, mute and sound-type
 * changes, menus, dialogs, progress and empty states, intro, paywall, content refresh, errors,
 * statistics and session summaries. It holds no state or logic; each implementer decides how every
 * call is shown.
 */
package meditation

import com.drabeza.meditation.vivo.domain.model.Statistics
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType

interface MeditationView {
    fun showRating()
    fun initialize()
    fun updateTimer(current: Int, total: Int)
    fun dismissDialog()
    fun setMuted(muted: Boolean)
    fun showCompleted()
    fun setVolume(volume: Int)
    fun showStatistics(statistics: Statistics, count: Int)
    fun showSessionSummary(statistics: Statistics, title: String, count: Int)
    fun hideMenu()
    fun onScreenStarted()
    fun onSessionEnded(duration: Long)
    fun setSoundType(meditationSoundType: MeditationSoundType)
    fun showMenu()
    fun showMessage(title: String, message: String)
    fun showProgress()
    fun hideProgress()
    fun showEmpty()
    fun hideEmpty()
    fun showIntro()
    fun showPaywall()
    fun hidePaywall()
    fun refreshContent()
    fun showError()
}
