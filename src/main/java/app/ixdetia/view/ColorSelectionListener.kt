/*
 * Callback the color adapter invokes with the IxdeTiaColor of a tapped row.
 */
package app.ixdetia.view

import com.drabeza.meditation.vivo.domain.model.IxdeTiaColor

internal interface ColorSelectionListener {
    fun onColorSelected(color: IxdeTiaColor)
}
