/*
 * Callback the time adapter invokes with the IxdeTiaTime of a tapped row.
 */
package app.ixdetia.view

import com.drabeza.meditation.vivo.domain.model.IxdeTiaTime

internal interface TimeSelectionListener {
    fun onTimeSelected(time: IxdeTiaTime)
}
