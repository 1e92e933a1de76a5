/*
 * Drives the unguided-meditation color screen. onInitialize pushes the stored bell flag, the
 * stored color and a selectable color list to the view. The other handlers save choices in
 * UserPreferences and toggle which of the color list, the extra options and the picker button are
 * visible.
 */
package app.ixdetia.presenter

import app.analytics.base.MeditationPlaybackEvent
import app.subscription.UserPreferences
import app.ixdetia.view.ColorPickerView
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaColor
import com.drabeza.meditation.vivo.domain.model.IxdeTiaColor
import com.drabeza.meditation.vivo.domain.model.IxdeTiaTime
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

internal class IxdeTiaColorPresenter(
    private val view: ColorPickerView,
    private val preferencesRepository: UserPreferences
) : BasePresenter2() {

    fun onInitialize() {
        view.setSoundEnabled(preferencesRepository.isIxdeTiaBellEnabled())

        view.setSelectedColor(preferencesRepository.getIxdeTiaColor())

        // The stored value is compared with each entry's colorResource, so an entry is marked
        // selected only on an exact match; if none matches, no entry is marked.
        val selectedColor = preferencesRepository.getIxdeTiaColor()

        val colors = IxdeTiaColor.values().map {
            SelectableIxdeTiaColor(
                it.colorResource == selectedColor,
                it
            )
        }

        view.showColors(colors)
    }

    fun onColorSelected(color: IxdeTiaColor) {
        // Only the color resource is stored, and the view is then updated from the re-read
        // preference rather than from the argument.
        preferencesRepository.setIxdeTiaColor(color.colorResource)
        view.setSelectedColor(preferencesRepository.getIxdeTiaColor())
        // These are the same three steps as closeColorList, so picking a color also collapses the
        // list.
        view.hideColorList()
        view.hideMoreOptions()
        view.showColorPickerButton()
    }

    fun onStartMeditation() {
        view.navigate(MeditationPlaybackEvent.ContentType.UNGUIDED_MEDITATION)
    }

    fun openTimeOptions() {
        view.openTimeOptions()
    }

    fun setSoundEnabled(enabled: Boolean) {
        preferencesRepository.setIxdeTiaBellEnabled(enabled)
    }

    fun closeColorList() {
        view.hideColorList()
        view.hideMoreOptions()
        view.showColorPickerButton()
    }

    fun openColorList() {
        view.showMoreOptions()
        view.hideColorPickerButton()
        view.showColorList()
    }

    fun refreshTimeLabel() {
        val isUnlimited =
            preferencesRepository.isIxdeTiaUnlimitedTimeEnabled()
        val selectedTime = IxdeTiaTime.fromDuration(
            preferencesRepository.getIxdeTiaTime()
        )

        // The fixed unlimited title takes precedence over the label of the stored duration.
        if (isUnlimited) {
            view.showTitle(
                R.string.med_app_unguided_meditation_unlimited_time_timer_title
            )
        } else {
            view.showTitle(
                selectedTime.label
            )
        }
    }
}
