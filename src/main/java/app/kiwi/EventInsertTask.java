/*
 * Inserts one event into the store on whatever thread runs it, first lowering that thread to
 * background priority, and logs whether insertEvent reported success; exceptions it throws are not
 * caught here.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.log.KLog;

public class EventInsertTask implements Runnable {

	private EventTO event;
	private EventStore repository;

	public EventInsertTask(EventTO event, EventStore repository) {
		this.event = event;
		this.repository = repository;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		if (repository.insertEvent(event)) {
			KLog.d(this, "KIWI_SDK", "Event inserted on repository. event={0}", event);
		} else {
			KLog.e(this, "KIWI_SDK", "FAILED! EventTO was not inserted on repository. event={0}", event);
		}
	}
}
