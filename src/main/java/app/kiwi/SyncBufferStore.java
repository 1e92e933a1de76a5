/*
 * Persists sync-buffer items in the SQLite table sync_buffer, and stores string values in a
 * private SharedPreferences file. Each row keeps the item's type name, its extra data as a JSON
 * string-to-string map, and the insert time in milliseconds. The find methods rebuild
 * SyncBufferItem objects from these columns, parsing the JSON through the shared ObjectMapper.
 * createTable must have run on the database before the other methods can use the table. An
 * SQLiteException during insert or delete makes the helper delete the whole database.
 */
package app.kiwi;

import org.codehaus.jackson.type.TypeReference;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.DeserializationConfig;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class SyncBufferStore {

    private final ObjectMapper mapper;
    
    private final SharedPreferences prefs;
    
    private LocalDatabase dbHelper;

    public SyncBufferStore(Context context) {
        this.dbHelper = LocalDatabase.getInstance(context);
        this.prefs = context.getSharedPreferences("kiwi_syncbuffer_preferences", Context.MODE_PRIVATE);
        this.mapper = new ObjectMapper(null, null, null);
        // Ignoring unknown properties lets stored JSON with extra fields still be read.
        this.mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    }

    /**
     * Returns null for a null column or when the JSON cannot be read as a map. The failure is
     * logged, not thrown, so a bad row still yields an item, just with null extra data.
     */
    private Map<String, String> parseExtraData(String extraData) {
        Map<String, String> extraDataMap = null;
        try {
            if (extraData != null) {
                extraDataMap = mapper.readValue(extraData, extraDataType);
            }
        } catch (Exception ex) {
            KLog.e(this, "KIWI_SDK", "Error reading extraData! message={0}", ex.getMessage(), ex);
        }
        return extraDataMap;
    }

    /**
     * Mirrors parseExtraData: a null map or a write failure yields null, which is stored as SQL
     * NULL in the nullable extra_data column.
     */
    private String serializeExtraData(Map<String, String> extraData) {

        String extraDataJson = null;
        try {
            if (extraData != null) {
                extraDataJson = mapper.writeValueAsString(extraData);
            }
        } catch (Exception ex) {
            KLog.e(this, "KIWI_SDK", "Error reading extraData! message={0}", ex.getMessage(), ex);
        }
        return extraDataJson;
    }

    /**
     * Captures the generic Map<String, String> type for readValue. As an instance field it is set
     * before the constructor body runs.
     */
    private TypeReference extraDataType = new TypeReference<Map<String, String>>() {
    };

    /**
     * Needs an open database. AUTOINCREMENT keeps SQLite from reusing _id values of deleted rows,
     * so an id from a deleted item never points to a newer one.
     */
    public static void createTable(SQLiteDatabase db) {

        KLog.d(SyncBufferStore.class, "KIWI_SDK", "Creating database...");

        StringBuilder createTableQuery = new StringBuilder();
        createTableQuery.append("CREATE TABLE ").append("sync_buffer").append("(")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("type").append(" STRING NOT NULL,")
                .append("extra_data").append(" STRING NULL,")
                .append("inserted_time").append(" INTEGER NOT NULL")
                .append(");");

        db.execSQL(createTableQuery.toString());

        KLog.d(SyncBufferStore.class, "KIWI_SDK", "Database created.");
    }

    /**
     * Returns up to limit rows with no ORDER BY, so SQLite decides which rows come back.
     * Collecting into a HashSet drops row order, and items that compare equal under
     * SyncBufferItem's equals and hashCode collapse. Returns null on SQLiteException but the
     * partly filled set on any other exception, so callers must handle both.
     */
    public Set<SyncBufferItem> findSyncBufferItems(int limit) {

        KLog.d(this, "KIWI_SDK", "findSyncBufferItems");

        Set<SyncBufferItem> syncBufferItems = new HashSet<SyncBufferItem>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            StringBuilder query = new StringBuilder("SELECT * FROM ")
                    .append("sync_buffer")
                    .append(" LIMIT ?");

            // The limit is bound as a string parameter, e.g. 10 becomes "10", and SQLite applies
            // it as the row limit.
            cursor = db.rawQuery(query.toString(), new String[]{String.valueOf(limit)});

            if (cursor.moveToFirst()) {
                do {
                    SyncBufferItem syncBufferItem = new SyncBufferItem()
                            .withId(cursor.getInt(cursor.getColumnIndex("_id")))
                            .withSyncBufferType(SyncItemType.getByName(
                                    cursor.getString(cursor.getColumnIndex("type"))))
                            .withInsertedTime(
                                    cursor.getLong(cursor.getColumnIndex("inserted_time")))
                            .withExtraData(
                                    parseExtraData(cursor.getString(cursor.getColumnIndex("extra_data"))));
                    syncBufferItems.add(syncBufferItem);

                } while (cursor.moveToNext());
            }

        } catch (SQLiteException e) {
            KLog.e(this, "KIWI_SDK", "findSyncBufferItems FAILED. message={0}", e.getMessage(), e);

            return null;
        } catch (Exception ex) {
            KLog.e(this, "KIWI_SDK", "findSyncBufferItems - Error occurred. message={0}", ex.getMessage(), ex);

            return syncBufferItems;
        } finally {

            // Closes the cursor on every path, including the early returns from the catch blocks.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return syncBufferItems;
    }

    /**
     * Returns the affected row count, 0 when no row matched or the delete failed. A null id builds
     * "_id = null", which matches no row in SQL, so the result is 0.
     */
    public int deleteSyncBufferItem(Integer syncBufferItemId) {
        KLog.d(this, "KIWI_SDK", "delete - syncBufferItemId: {0}", syncBufferItemId);

        int count = 0;
        // getWritableDatabase sits outside the try, so an error while opening the database reaches
        // the caller instead of being logged.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            count = db.delete("sync_buffer",
                    "_id" + " = " + syncBufferItemId, null);
        } catch (SQLiteException e) {
            KLog.e(this, "KIWI_SDK", "delete syncBufferItem FAILED. Deleting DB.", e);
            // Dropping the database loses every buffered item, and the method still returns 0.
            dbHelper.deleteDatabase();
        } catch (Exception ex) {
            KLog.e(this, "KIWI_SDK", "delete syncBufferItem - Error occurred. message={0}", ex.getMessage(), ex);
        } finally {
            // the database is checked but left open
            if (db != null) {
                db.isOpen();
            }
        }

        return count;
    }

    /**
     * Returns the new row id as an int, or -1 when db.insert reports failure or an exception is
     * caught. The item's own id is neither read nor updated here.
     */
    public int insertSyncBufferItem(SyncBufferItem syncBufferItem) {
        KLog.d(this, "KIWI_SDK",
                "insertSyncBufferItem"
        );

        int syncBufferItemId = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();

            // A null type throws NullPointerException here; the generic handler catches it and the
            // result stays -1.
            contentValues.put("type", syncBufferItem.getSyncBufferType().name());
            contentValues.put("extra_data", serializeExtraData(syncBufferItem.getExtraData()));
            // The stored time is the wall clock at insert, not any time held on the item.
            contentValues.put("inserted_time", System.currentTimeMillis());

            long rowId = db.insert("sync_buffer", null, contentValues);
            // intValue keeps the low 32 bits of the row id, so 5 stays 5 and a failed insert's -1
            // stays -1.
            syncBufferItemId = Long.valueOf(rowId).intValue();
        } catch (SQLiteException e) {
            KLog.e(this, "KIWI_SDK", "insertSyncBufferItem FAILED. Deleting DB. message={0}", e.getMessage(), e);

            // The whole database is dropped, so buffered items are lost and -1 is returned.
            dbHelper.deleteDatabase();
        } catch (Exception ex) {
            KLog.e(this, "KIWI_SDK", "insertSyncBufferItem - Error occurred. message={0}", ex.getMessage(), ex);

        } finally {
            // the database is checked but left open
            if (db != null) {
                db.isOpen();
            }
        }

        return syncBufferItemId;
    }

    /**
     * Find a syncBufferItem on database.
     */

    public SyncBufferItem findSyncBufferByType(SyncItemType syncBufferType) {

        // Returns the first row whose type equals the enum name, or null when none matches or any
        // exception occurs. With no ORDER BY, SQLite decides which matching row comes first. Enum
        // names are Java identifiers with no quotes, so embedding name() in the SQL literal keeps
        // the query well-formed. A null type throws inside the try and yields null.
        KLog.d(this, "KIWI_SDK",
                "findSyncBufferByType - syncBufferType: {0}", syncBufferType
        );

        SyncBufferItem syncBufferItem = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            StringBuilder query = new StringBuilder("SELECT * FROM ")
                    .append("sync_buffer")
                    .append(" WHERE type = '").append(syncBufferType.name()).append("'")
                    .append(" LIMIT 1");

            cursor = db.rawQuery(query.toString(), new String[0]);

            if (cursor.moveToFirst()) {
                syncBufferItem = new SyncBufferItem()
                        .withId(cursor.getInt(cursor.getColumnIndex("_id")))
                        .withSyncBufferType(SyncItemType.getByName(
                                cursor.getString(cursor.getColumnIndex("type"))))
                        .withInsertedTime(
                                cursor.getLong(cursor.getColumnIndex("inserted_time")))
                        .withExtraData(
                                parseExtraData(cursor.getString(cursor.getColumnIndex("extra_data"))));


            }

        } catch (SQLiteException e) {
            KLog.e(this, "KIWI_SDK", "findSyncBufferByType FAILED. message={0}", e.getMessage(), e);

            return syncBufferItem;

        } catch (Exception ex) {
            KLog.e(this, "KIWI_SDK", "findSyncBufferByType - Error occurred. message={0}", ex.getMessage(), ex);

            return syncBufferItem;
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return syncBufferItem;
    }

    /**
     * Returns null when the key was never stored.
     */
    public String readPreference(String key) {
        return prefs.getString(key, null);
    }

    public void putPreference(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so readPreference
        // sees the new value immediately.
        prefs.edit().putString(key, value).apply();
    }
}
