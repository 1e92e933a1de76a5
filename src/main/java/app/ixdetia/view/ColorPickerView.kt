/*
 * Screen contract the color presenter drives: the color list and selected color, the bell switch,
 * navigation, and paired show/hide calls for the color list, extra options and picker button.
 */
package app.ixdetia.view

import app.analytics.base.MeditationPlaybackEvent
import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaColor

internal interface ColorPickerView {
    fun showColors(colors: List<SelectableIxdeTiaColor>)

    fun setSelectedColor(colorResource: Int)

    fun setSoundEnabled(enabled: Boolean)

    fun navigate(contentType: MeditationPlaybackEvent.ContentType)

    fun openTimeOptions()

    fun showMoreOptions()

    fun hideColorPickerButton()

    fun hideColorList()

    fun showColorPickerButton()

    fun hideMoreOptions()

    fun showColorList()

    fun showTitle(titleResId: Int)
}
