/*
 * Contract for a screen listing a special event's meditations, letting a presenter toggle loading
 * and empty states, show details, change lock status, report errors and close it.
 */
package app.meditation.list

import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.drabeza.meditation.vivo.domain.model.SpecialEventMeditationFullInfo

interface MeditationView {

    fun showLoading()

    fun hideLoading()

    fun showSpecialEventDetails(specialEvent : SpecialEvent)

    fun showCollectionTitle(title: String)

    fun showMeditationDetails(meditation: SpecialEventMeditationFullInfo)

    fun showSpecialEvent(specialEvent : SpecialEvent)

    fun initialize()

    fun updateMeditationLock(meditation: SpecialEventMeditationFullInfo, isLocked : Boolean)

    fun showEmptyState()

    fun hideEmptyState()

    fun showError(error : String)

    fun close()
}
