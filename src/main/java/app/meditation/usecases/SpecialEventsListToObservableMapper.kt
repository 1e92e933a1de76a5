/*
 * Rx Function that turns a list of special events into an Observable emitting each one in list
 * order and then completing; an empty list completes at once.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import io.reactivex.Observable
import io.reactivex.functions.Function

object SpecialEventsListToObservableMapper : Function<List<SpecialEvent>, Observable<SpecialEvent>> {

    override fun apply(specialEventsList: List<SpecialEvent>): Observable<SpecialEvent> {
        return Observable.fromArray(*specialEventsList.toTypedArray())
    }
}
