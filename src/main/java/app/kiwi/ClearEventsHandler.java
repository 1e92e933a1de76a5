/*
 * Handles the reply to an event upload: on success it deletes the stored events up to the
 * sequential id of the set's last event and logs how many went; on error it deletes nothing.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.http.RequestHandlerWithoutResult;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.SortedSet;

class ClearEventsHandler extends RequestHandlerWithoutResult {
    final SortedSet sortedEvents;
    final EventSender owner;

    ClearEventsHandler(EventSender owner, SortedSet sortedEvents) {
        super();
        this.owner = owner;
        this.sortedEvents = sortedEvents;
    }

    @Override
    public void handleSuccess(Response response) {
        // An empty set makes last() throw NoSuchElementException, and a non-EventTO element fails
        // the cast.
        int cleaneds = owner.store.deleteUpTo(((EventTO) sortedEvents.last()).getSequentialEventId());
        KLog.d(this, "KIWI_SDK", String.format("Events (%d) cleaned.", cleaneds));
    }

    @Override
    public void handleError(Response response) {
    }
}
