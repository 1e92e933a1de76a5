package app.kiwi;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.DeserializationConfig;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Keeps events as JSON rows in the SQLite table event. Column time holds each event's sequential
 * ID, which comes from a counter persisted in shared preferences.
 */
public class EventStore {

	private LocalDatabase dbHelper;
	private SharedPreferences prefs;
	private final AtomicInteger sequence;
	private final ObjectMapper mapper;

	public EventStore(Context context) {
		this.dbHelper = LocalDatabase.getInstance(context);
		this.prefs = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
		// A stored 0 counts as missing, so the counter starts at 0 and the first ID is 1.
		boolean prefsExists = prefs.getInt("sequential_event_id", 0) != 0;
		if (!prefsExists) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("sequential_event_id", 0);
			editor.apply();
		}
		// Resumes from the last persisted ID so IDs keep rising across restarts.
		this.sequence = new AtomicInteger(prefs.getInt("sequential_event_id", 0));
		this.mapper = new ObjectMapper(null, null, null);
		// Ignoring unknown fields lets stored JSON with extra properties still be read back.
		this.mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		this.mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
	}

	/**
	 * Deletes all events up to and including the given ID. Returns the number
	 * of deleted events.
	 */
	public int deleteUpTo(Integer deleteUpTo) {
		KLog.d(this, "KIWI_SDK",  "cleanUpEvents");
		int removedEventsCount = 0;
		final SQLiteDatabase database = dbHelper.getWritableDatabase();
		try {
			// time holds sequential IDs, not timestamps. A null argument gives "time <= null",
			// which matches no rows.
			removedEventsCount = database.delete("event",
					"time" + " <= " + deleteUpTo, null);
		} catch (SQLiteException e) {
			// Got a SQLite exception. The local database is probably
			// corrupted.
			KLog.e(this, "KIWI_SDK", "cleanUpEvents FAILED. Deleting DB.", e);
			// Drops the whole database, losing every stored event, and returns 0.
			dbHelper.deleteDatabase();
		} catch (Exception e) {
			// Got a generic exception. Don't know what to do with it.
			KLog.e(this, "KIWI_SDK", "cleanUpEvents - Error occurred. message={0}", e.getMessage(), e);
		} finally {
			if (database != null) {
				database.isOpen();
			}
		}
		return removedEventsCount;
	}

	/**
	 * Deletes the events inserted before the given time. Returns the number of
	 * deleted events.
	 */
	public int deleteOlderThan(long startTime) {
		KLog.d(this, "KIWI_SDK", "cleanUpOldEvents");
		int removedEventsCount = 0;
		final SQLiteDatabase database = dbHelper.getWritableDatabase();
		try {
			// inserted_time is wall-clock milliseconds, so startTime must be epoch milliseconds
			// too.
			removedEventsCount = database.delete("event",
					"inserted_time" + " < " + startTime, null);
		} catch (SQLiteException e) {
			// Got a SQLite exception. Nothing to do. The local database is
			// probably corrupted.
			KLog.e(this, "KIWI_SDK", "cleanUpOldEvents FAILED. Deleting DB.", e);
		} catch (Exception e) {
			// Got a generic exception. Don't know what to do with it.
			KLog.e(this, "KIWI_SDK", "cleanUpOldEvents - Error occurred. message={0}", e.getMessage(), e);
		} finally {
			if (database != null) {
				database.isOpen();
			}
		}
		return removedEventsCount;
	}

	/**
	 * Finds events in the local SQLite database and returns them in a sorted
	 * structure.
	 */
	public SortedSet<EventTO> findEvents(int maxResults) {
		KLog.d(this, "KIWI_SDK", "findEvents");
		// A TreeSet keeps one of any events that compare equal, so fewer than maxResults may come
		// back.
		final SortedSet<EventTO> sortedEvents = new TreeSet<EventTO>();
		Cursor cursor = null;
		try {
			final SQLiteDatabase database = dbHelper.getReadableDatabase();
			// Reads the lowest IDs first. A negative LIMIT in SQLite means no limit.
			cursor = database.rawQuery("SELECT data FROM event ORDER BY time ASC LIMIT ?",
					new String[] { String.valueOf(maxResults) });
			if (cursor.moveToFirst()) {
				do {
					final String jsonString = cursor.getString(cursor.getColumnIndex("data"));
					final EventTO eventTO = mapper.readValue(jsonString, EventTO.class);
					sortedEvents.add(eventTO);
				} while (cursor.moveToNext());
			}
			return sortedEvents;
		} catch (SQLiteException e) {
			// Got a SQLite exception. Nothing to do. The local database is
			// probably corrupted.
			KLog.e(this, "KIWI_SDK", "findEvents FAILED.");
		} catch (Exception e) {
			// Got a generic exception. Don't know what to do with it.
			// Return the events read so far.
			KLog.e(this, "KIWI_SDK", "findEvents - Error occurred. message=" + e.getMessage(), e);
			return sortedEvents;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// Reached only after a SQLiteException, so callers must handle null as well as a partial
		// set.
		return null;
	}

	/**
	 * Inserts a new event on the local database.
	 */
	public boolean insertEvent(EventTO eventTO) {
		KLog.d(this, "KIWI_SDK", "insertEvent");
		boolean ok = false;
		final SQLiteDatabase database = dbHelper.getWritableDatabase();
		try {
			final ContentValues values = new ContentValues();
			values.put("data", mapper.writeValueAsString(eventTO));
			values.put("time", eventTO.getSequentialEventId());
			values.put("inserted_time", System.currentTimeMillis());
			ok = database.insert("event", null, values) != -1;
		} catch (SQLiteException e) {
			// Got a SQLite exception. This event will be lost and the local
			// database is deleted.
			KLog.e(this, "KIWI_SDK", "insertEvent FAILED. Deleting DB.", e);
			// The whole database is deleted, losing this event and all stored ones. The method
			// returns false.
			dbHelper.deleteDatabase();
		} catch (Exception e) {
			// Got a generic exception. Don't know what to do with it.
			KLog.e(this, "KIWI_SDK", "insertEvent - Error occurred. message={0}", e.getMessage(), e);
		} finally {
			if (database != null) {
				database.isOpen();
			}
		}
		return ok;
	}

	/**
	 * Generates a new event ID based on a sequence. The last value is stored
	 * in a shared preference file.
	 */
	public synchronized int nextSequentialId() {
		// Synchronized so concurrent callers persist IDs in increasing order. apply() writes
		// asynchronously, so the ID may not be on disk yet when it is returned.
		final int id = sequence.incrementAndGet();
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("sequential_event_id", id);
		editor.apply();
		return id;
	}

}
