/*
 * One class plays several roles, chosen by constructor and all stored in the untyped payload
 * field. Each method casts payload to the type its own role needs, so calling a method from
 * another role throws ClassCastException, or NullPointerException where payload is null. The
 * context role broadcasts events as intents, the map role renders JSON, the string role logs
 * configuration errors, and the set role keeps listeners.
 */
package app.kiwi;

import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.action.KiwiActionParameter;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Depending on the constructor used, {@code payload} holds a context, a payload map,
 * a component name or a listener set.
 */
public class EventDispatcher {
	private static EventDispatcher instance;

	private Object payload;

	public EventDispatcher(int mode) {
		// only mode 3 holds a listener set
		if (mode != 3) {
			return;
		}
		payload = new LinkedHashSet<DispatchListener>();
	}

	public EventDispatcher(Context context) {
		this.payload = context;
	}

	/**
	 * The first caller's application context is kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public static synchronized EventDispatcher getInstance(Context context) {
		if (instance == null) {
			instance = new EventDispatcher(context.getApplicationContext());
		}

		return instance;
	}

	public String toJson() {
		// A null payload gives null rather than JSON; any other payload must be the Map stored by
		// setPayload.
		return payload != null ? JsonUtils.writeValueAsString(((Map<String, String>) payload)) : null;
	}

	public EventDispatcher setPayload(Map<String, String> payload) {
		this.payload = payload;
		return this;
	}

	public void broadcastEvent(Event event) {
		final Intent intent = new Intent();
		intent.setAction(KiwiBroadcastAction.KIWI_NOTIFICATION_EVENT.getAction((Context) payload));
		intent.putExtra(KiwiActionParameter.EVENT_TYPE.name(), event.getEventType().name());
		// A null event name is sent as an empty string.
		intent.putExtra(KiwiActionParameter.EVENT_NAME.name(), String.valueOf(event.getEventName() != null ? event.getEventName() : ""));
		intent.putExtra(KiwiActionParameter.PAYLOAD.name(), JsonUtils.writeValueAsString(event.getPayload()));

		// The try guards the send alone; the Context cast on the action line runs before it, so a
		// failure there reaches the caller.
		try {
			((Context) payload).sendBroadcast(intent);
		} catch (Exception t) {
			KLog.e(this, "KIWI_SDK", ErrorFormatter.format(t,
					new StringBuilder("Unexpected error broadcasting intent for advise success install! message=")), t);
		}
	}

	/**
	 * Expects the String payload stored by the message constructor.
	 */
	protected void logNotInitialized(String method) {
		KLog.e(this, "KIWI_SDK", "Kiwi {0} failed -> {1} was not initialized.", method, (String) payload);
	}

	public EventDispatcher(String msg) {
		KLog.e(this, "KIWI_SDK", "Null implementation of {0} was created -> you could have an error in your configuration! Please, see logs with tag: {1}", msg, "KIWI_SDK");
		payload = msg;
	}

	//
	// listener api
	//

	public synchronized void addListener(DispatchListener listener) {
		((Set<DispatchListener>) payload).add(listener);
	}

	/**
	 * Like the add method above, these lock the instance and cast payload to the set built by mode
	 * 3; the LinkedHashSet keeps insertion order and ignores duplicate adds.
	 */
	public synchronized void removeListener(DispatchListener listener) {
		((Set<DispatchListener>) payload).remove(listener);
	}

	public synchronized boolean hasListener(DispatchListener listener) {
		return ((Set<DispatchListener>) payload).contains(listener);
	}

}
