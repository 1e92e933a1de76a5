package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.Event;

import java.util.Date;

/**
 * An event whose duration is being measured, and when the measuring started.
 */
public class TimedEvent {

    private final Event event;
    private final Date startTime = new Date();

    public TimedEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public Date getStartTime() {
        return startTime;
    }
}
