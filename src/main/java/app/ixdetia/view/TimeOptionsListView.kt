/*
 * Receives the full time list, with the stored duration marked, for display.
 */
package app.ixdetia.view

import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaTime

internal interface TimeOptionsListView {
    fun showTimes(times: List<SelectableIxdeTiaTime>)
}
