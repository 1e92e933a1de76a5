/*
 * Lists every IxdeTiaTime value with the stored duration marked selected. On a tap it stores the
 * chosen minutes and rebuilds the whole list, so the mark moves to the new entry.
 */
package app.ixdetia.presenter

import app.subscription.UserPreferences
import app.ixdetia.view.TimeOptionsListView
import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaTime
import com.drabeza.meditation.vivo.domain.model.IxdeTiaTime
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

internal class IxdeTiaTimeOptionsPresenter(
    private val view: TimeOptionsListView,
    private val preferencesRepository: UserPreferences
) : BasePresenter2() {

    fun onInitialize() {
        showTimeOptions()
    }

    fun onTimeSelected(time: IxdeTiaTime) {
        preferencesRepository.setIxdeTiaTime(time.durationInMinutes)

        showTimeOptions()
    }

    private fun showTimeOptions() {
        val selectedDuration = preferencesRepository.getIxdeTiaTime()

        view.showTimes(
            IxdeTiaTime.values().map {
                SelectableIxdeTiaTime(
                    it.durationInMinutes == selectedDuration,
                    it
                )
            }
        )
    }
}
