/*
 * Routes app events to a dispatcher broadcast and a background store, and times events that have a
 * start and an end. Callers reach one shared instance through getInstance. Each tracked event is
 * checked, broadcast, converted to an EventTO with sequential event and session ids and media
 * info, then queued for insertion on a single worker thread. Timed events wait in a map between
 * their start and end calls, and the end call adds the elapsed seconds to the payload. A separate
 * cleanup removes stored events older than the configured retention period.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 
 * This is the central place where all the events are routed to be processed and saved.
 *
 */
public class EventTracker2 {

	/**
	 * Created lazily by the synchronized getInstance and then reused for the life of the process.
	 */
	private static EventTracker2 instance;

	/**
	 * A single thread runs the insert tasks one at a time, in the order track submitted them.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private final EventStore eventStore;
	private final MediaInfoManager mediaInfoProvider;
	private EventDispatcher storage;
	/**
	 * Timed events that have started but not ended, keyed by event name or by content origin plus
	 * id. Start methods add entries; end methods and finishAllTimedEvents remove them.
	 */
	private Map<TimedEventKey, TimedEvent> timedEvents;
	private final SessionManager userStore;
	private final SettingsStore configStore;

	private EventTracker2(Context context) {
		configStore = SettingsStore.getInstance(context);
		userStore = SessionManager.getInstance(context);
		storage = EventDispatcher.getInstance(context);
		mediaInfoProvider = MediaInfoManager.getInstance(context);
		eventStore = new EventStore(context);
		timedEvents = new HashMap<TimedEventKey, TimedEvent>();
	}

	/**
	 * Elapsed time is whole seconds, truncated by integer division: an event started 2,500 ms ago
	 * gets "2". The caller's payload is merged after the duration is added.
	 */
	private Event buildTimedEvent(TimedEvent event, Map<String, String> payload) {
		Event coreEvent = event.getEvent();
		
		long durationInSeconds = (System.currentTimeMillis() - event.getStartTime().getTime()) / 1000;
		coreEvent.addToPayload("_duration_in_seconds", Long.valueOf(durationInSeconds).toString());

		if (payload != null) {
			coreEvent.getPayload().putAll(payload);
		}
		
		return coreEvent;
	}

	/**
	 * Only the first call builds the instance, from the application context, so later calls get
	 * that same instance whatever context they pass.
	 */
	public synchronized static EventTracker2 getInstance(Context context) {
		if (EventTracker2.instance == null) {
			EventTracker2.instance = new EventTracker2(context.getApplicationContext());
		}

		return EventTracker2.instance;
	}

	/**
	 * Finishes the time track of all previously started timed events that were not finished until now.
	 */
	public void finishAllTimedEvents() {
		KLog.i(this, "KIWI_SDK", "Finishing time track of all timed events.");

		// One timestamp serves every entry, so all durations share the same end time.
		Long nowUTC = System.currentTimeMillis();

		for (Map.Entry<TimedEventKey, TimedEvent> entry : timedEvents.entrySet()) {
			KLog.d(this, "KIWI_SDK", "Tracking event = {0}", entry.getKey());

			long durationInSeconds = (nowUTC - entry.getValue().getStartTime().getTime()) / 1000;
			
			Event event = entry.getValue().getEvent();
			event.addToPayload("_duration_in_seconds", Long.valueOf(durationInSeconds).toString());
			track(event);
		}

		// The map is cleared after the loop ends, because removing entries while iterating its
		// entrySet would throw ConcurrentModificationException.
		timedEvents.clear();
	}

	/**
	 * Hands the event to the dispatcher and queues it for insertion into the event store.
	 * 
	 * @param coreEvent
	 *            The event to be tracked.
	 * @throws IllegalArgumentException
	 *             If the event or its type is null.
	 */
	public void track(Event coreEvent) {

		if (coreEvent == null) {
			throw new IllegalArgumentException("EventTO can not be null!");
		}

		if (coreEvent.getEventType() == null) {
			throw new IllegalArgumentException("EventType can not be null!");
		}
		
		// The broadcast runs on the caller's thread before anything is queued for storage.
		storage.broadcastEvent(coreEvent);

		EventTO to = EventTO.createNow();
		to.withEventType(coreEvent.getEventType());
		to.withExternalEventType(coreEvent.getEventName());
		to.withPayload(coreEvent.getPayload());
		to.withCurrency(coreEvent.getCurrency());
		to.withPrice(coreEvent.getPrice());
		// Sequential ids are taken on the caller's thread, so they follow call order even though
		// the insert runs later.
		to.withSequentialEventId(eventStore.nextSequentialId());
		to.withSequentialSessionId(userStore.getSequentialId());


		// Media info captured on the event, as start methods do, takes precedence over the
		// session's current media info.
		if (coreEvent.getEventMediaInfo() != null) {
			to.withSessionMediaInfo(coreEvent.getEventMediaInfo());
		} else {
			to.withSessionMediaInfo(mediaInfoProvider.getSessionMediaInfo());
		}

		// Only the store insert is deferred; track returns as soon as the task is queued.
		executor.execute(new EventInsertTask(to, eventStore));
	}

	public void endContentAudience(String origin, String id,
			Map<String, String> extraPayload) {
		// Removing the entry means a second end call for the same origin and id finds nothing and
		// tracks a plain, untimed event.
		TimedEvent timedEvent = timedEvents.remove(new TimedEventKey(origin, id));
		Event event;

		if (timedEvent != null) {
			KLog.d(this, "KIWI_SDK",
					"Finished tracking time for content audience event with origin = {0}, id = {1}",
					origin, id);
			event = buildTimedEvent(timedEvent, extraPayload);
		} else {
			// A copy is used so the caller's map is not modified when origin and id are added.
			Map<String, String> payload = new HashMap<String, String>();

			if (extraPayload != null) {
				payload.putAll(extraPayload);
			}

			payload.put("_content_origin", origin);
			payload.put("_content_id", id);

			event = new Event()
					.withEventType(EventType.CONTENT_AUDIENCE)
					.withPayload(payload);
		}
		
		// Unlike endTimedEvent, failures here are logged and not thrown to the caller.
		try{
			track(event);
		}catch (Exception e){
			KLog.e(this, "KIWI_SDK",
				"Unexpected error tracking content audience event. " +
				"contentOrigin={0}, " +
				"contentId={1}, " +
				"payload={2}, " +
				"message={3}", origin, id, extraPayload, e.getMessage(), e);
		}

		
	}

	/**
	 * Finishes the time track of a previously started timed event.
	 * 
	 * @param eventName
	 *            {@link String} representing an event name
	 * @param payload
	 *            the payload to be added
	 */
	public void endTimedEvent(String eventName, Map<String, String> payload) {
		TimedEvent timedEvent = timedEvents.remove(new TimedEventKey(eventName));
		Event event;

		if (timedEvent != null) {
			KLog.d(this, "KIWI_SDK",
					"Finished tracking time for event = {0}", eventName);
			event = buildTimedEvent(timedEvent, payload);
		} else {
			// With no matching start, the event is tracked without a duration.
			event = Event.create(eventName).withPayload(payload);
		}

		track(event);
	}

	/**
	 * Cleans old events based on configured retention period.
	 */
	public void cleanOldEvents() {
		KLog.d(this, "KIWI_SDK", "Cleaning old events...");

		Long currentTime = System.currentTimeMillis();
		// With a retention of 30 days, the cutoff is now minus 2,592,000,000 ms.
		long startTime = currentTime
				- TimeUnit.DAYS.toMillis(configStore.getEventRetentionDays());
		int qtd = eventStore.deleteOlderThan(startTime);

		KLog.d(this, "KIWI_SDK", "Old events ({0}) cleaned.", qtd);
	}

	public void startContentAudience(String origin, String id,
			Map<String, String> payload) {
		KLog.d(this, "KIWI_SDK",
				"Starting track of custom audience event with origin = {0}, id = {1}",
				origin, id);

		Map<String, String> finalPayload = new HashMap<String, String>();

		if (payload != null) {
			finalPayload.putAll(payload);
		}

		finalPayload.put("_content_origin", origin);
		finalPayload.put("_content_id", id);

		Event coreEvent = new Event()
				.withEventType(EventType.CONTENT_AUDIENCE)
				.withPayload(finalPayload)
				.withEventMediaInfo(mediaInfoProvider.getSessionMediaInfo());

		// Starting again with the same origin and id replaces the pending entry, so only the
		// latest start is timed.
		timedEvents.put(new TimedEventKey(origin, id), new TimedEvent(coreEvent));
	}

	/**
	 * Starts a timed event.
	 * 
	 * @param eventName
	 *            {@link String} representing an event name
	 * @param payload
	 *            the payload to be added
	 */
	public void startTimedEvent(String eventName, Map<String, String> payload) {
		KLog.d(this, "KIWI_SDK", "Starting track of event {0}",
				eventName);
		Event coreEvent = Event.create(eventName).withPayload(payload)
				.withEventMediaInfo(mediaInfoProvider.getSessionMediaInfo());
		// A repeated start with the same name replaces the earlier pending event.
		timedEvents.put(new TimedEventKey(eventName), new TimedEvent(coreEvent));
	}

}
