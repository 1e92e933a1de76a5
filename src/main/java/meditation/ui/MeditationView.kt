/*
 * What a meditation screen must show: progress, per-session and overall statistics with XP values,
 * title, loading, error, empty and content states, messages, and closing.
 */
package meditation.ui

import com.drabeza.meditation.vivo.domain.model.Statistics

interface MeditationView {

    fun showProgress(progress: Int)
    fun showStatistics(statistics: Statistics, completionXpFactor: Int)
    fun showTitle(cleanTitle: String)
    fun showOverallStatistics(statistics: Statistics, totalXp: Int)
    fun showLoading()
    fun hideLoading()
    fun showError()
    fun onPlayClicked()
    fun showEmpty()
    fun showContent()
    fun close()
    fun showMessage(title: String, errorMessage: String)
}
