/*
 * Keeps the duration screen in step with UserPreferences. onInitialize shows the stored time
 * label, sets the switch from the stored unlimited flag, and shows the timer section only when
 * that flag is set. setTimerEnabled saves the flag before applying the same show/hide rule.
 */
package app.ixdetia.presenter

import app.subscription.UserPreferences
import app.ixdetia.view.TimeOptionsView
import com.drabeza.meditation.vivo.domain.model.IxdeTiaTime
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

internal class IxdeTiaDurationPresenter(
    private val view: TimeOptionsView,
    private val preferencesRepository: UserPreferences
) : BasePresenter2() {

    fun refreshTimeLabel() {
        // fromDuration maps the stored minutes back to an IxdeTiaTime, whose string resource
        // becomes the label.
        val selectedTime = IxdeTiaTime.fromDuration(
            preferencesRepository.getIxdeTiaTime()
        )

        view.showTimeLabel(
            selectedTime.label
        )
    }

    fun onInitialize() {
        refreshTimeLabel()

        val isUnlimited =
            preferencesRepository.isIxdeTiaUnlimitedTimeEnabled()

        view.setSwitchChecked(isUnlimited)

        if (isUnlimited) {
            view.showTimerSection()
        } else {
            view.hideTimerSection()
        }
    }

    fun onOpenTimeOptions() {
        view.navigateToTimeOptions()
    }

    fun setTimerEnabled(isEnabled: Boolean) {
        preferencesRepository.setIxdeTiaUnlimitedTimeEnabled(isEnabled)

        if (isEnabled) {
            view.showTimerSection()
        } else {
            view.hideTimerSection()
        }
    }
}
