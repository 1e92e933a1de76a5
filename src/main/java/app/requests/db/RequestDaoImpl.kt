/*
 * Stores and loads download requests in the SQLite table requests through Room, turning each row
 * into a DownloadRequest and each DownloadRequest back into bound column values. The five read
 * methods follow one path: they acquire a pooled query, bind any arguments, look up all eighteen
 * column positions by name, then copy each row field by field into a new DownloadRequest, decoding
 * coded integer and text columns with the shared RequestToDbConverter. Writes go through three
 * adapters held by the instance: the insert binds all eighteen columns, the update binds them
 * again plus the id for its WHERE clause, and the delete binds only the id. Every write method
 * opens its own transaction and marks it successful only after the adapter returns, so an
 * exception rolls the whole call back. Reads run without an explicit transaction and always close
 * the cursor and release the query in a finally block.
 */
package app.requests.db

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.tonyodev.fetch2.Status

/**
 * Implements RequestDao over the given RoomDatabase and keeps no cache of rows, so every call
 * reads from or writes to the database.
 */
class RequestDaoImpl (private val database: RoomDatabase): RequestDao{
    /**
     * Shared by every read and by the insert and update adapters: headers, extras and status go
     * through it in both directions, while priority, error, network type and enqueue action are
     * only decoded through it on read.
     */
    private val converters: RequestToDbConverter=RequestToDbConverter()

    init {
        // Clear-all statement; built here but never kept or run
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM requests"
            }
        }
    }

    /**
     * Returns every row of requests with no WHERE or ORDER BY, so the list order is whatever
     * SQLite yields; an empty table gives an empty list, not null.
     */
    override fun get(): List<DownloadRequest> {
        val _sql: String = "SELECT * FROM requests"
        // Acquires a pooled query object with zero bind arguments; it stays borrowed until
        // release() in the finally block, and must not be touched after that.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cursor: Cursor = database.query(_statement)
        try {
            // Positions are looked up by name once before the loop rather than per row; if a
            // column is missing, getColumnIndexOrThrow throws IllegalArgumentException and the
            // finally block still closes the cursor and releases the query.
            val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
            val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
            val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
            val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
            val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
            val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
            val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
            val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
            val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
            val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
            val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
            val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
            val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
            val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
            val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
            val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
            val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
            val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
            // Presized to the cursor's row count so adding rows never grows the backing array.
            val _result: MutableList<DownloadRequest> = ArrayList<DownloadRequest>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                // A new DownloadRequest per row, filled only through setters in the same column
                // order as the index lookups above.
                val _item: DownloadRequest = DownloadRequest()
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                _item.setId(_tmpId)
                // Namespace, url, file and tag are read as nullable, so a NULL column becomes a
                // null field.
                val _tmpNamespace: String?
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
                _item.setNamespace(_tmpNamespace)
                val _tmpUrl: String?
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                _item.setUrl(_tmpUrl)
                val _tmpFile: String?
                _tmpFile = _cursor.getString(_cursorIndexOfFile)
                _item.setFile(_tmpFile)
                val _tmpGroup: Int
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
                _item.setGroup(_tmpGroup)
                val _tmpPriority: Int
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority)
                // The column holds an integer that the converter maps back to a priority; the
                // write adapters produce that integer from getPriority().a(), so the converter and
                // that accessor have to agree for a row to survive a round trip.
                _item.setPriority(converters.toPriority(_tmpPriority))
                // Declared non-null, unlike namespace, url, file and tag, so this column is
                // expected to hold text on every row; the converter turns that text back into the
                // headers value.
                val _tmpHeaders: String
                _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders)
                _item.setHeaders(converters.toHeaders(_tmpHeaders))
                val _tmpWrittenBytes: Long
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
                _item.setWrittenBytes(_tmpWrittenBytes)
                val _tmpTotalBytes: Long
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
                _item.setTotalBytes(_tmpTotalBytes)
                val _tmpStatus: Int
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
                // Decoded with toStatus, the counterpart of the fromStatus used when writing and
                // when getByStatus binds its argument.
                _item.setStatus(converters.toStatus(_tmpStatus))
                val _tmpError: Int
                _tmpError = _cursor.getInt(_cursorIndexOfError)
                _item.setError(converters.toError(_tmpError))
                val _tmpNetworkType: Int
                _tmpNetworkType = _cursor.getInt(_cursorIndexOfNetworkType)
                _item.setNetworkType(converters.toNetworkType(_tmpNetworkType))
                val _tmpCreated: Long
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                _item.setCreated(_tmpCreated)
                val _tmpTag: String?
                _tmpTag = _cursor.getString(_cursorIndexOfTag)
                _item.setTag(_tmpTag)
                val _tmpEnqueueAction: Int
                _tmpEnqueueAction = _cursor.getInt(_cursorIndexOfEnqueueAction)
                _item.setEnqueueAction(converters.toEnqueueAction(_tmpEnqueueAction))
                val _tmpIdentifier: Long
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
                _item.setIdentifier(_tmpIdentifier)
                val _tmpDownloadOnEnqueue: Boolean
                // The flag is stored as 0 or 1 by the write adapters; any nonzero value reads as
                // true, so a stored 2 would also give true.
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
                _tmpDownloadOnEnqueue = _tmp != 0
                _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue)
                val _tmpExtras: String
                _tmpExtras = _cursor.getString(_cursorIndexOfExtras)
                // Extras, like headers, are stored as text and rebuilt by the converter; this
                // column is also read as non-null.
                _item.setExtras(converters.toExtras(_tmpExtras))
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed before the query is returned to the pool, on both the normal
            // return and any exception thrown while reading.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Deletes each request by its _id inside one transaction, so either all deletes apply or, if
     * one throws, none do; ids with no row delete nothing and raise no error, and an empty list
     * commits an empty transaction.
     */
    override fun deleteAll(requests: List<DownloadRequest>) {
        database.beginTransaction()
        try {
            deletionAdapter.handleMultiple(requests)
            // Without this mark endTransaction would roll the deletes back; it is reached only
            // when handleMultiple returned normally.
            database.setTransactionSuccessful()
        } finally {
            // Commits when the transaction was marked successful and rolls back otherwise, and
            // runs even when the adapter throws.
            database.endTransaction()
        }
    }

    /**
     * Returns the rows whose _group equals group, in no fixed order; a group with no rows gives an
     * empty list.
     */
    override fun getByGroup(group: Int): List<DownloadRequest> {
        val _sql: String = "SELECT * FROM requests WHERE _group = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // SQLite bind positions start at 1, so the single ? placeholder is position 1; the Int
        // group is widened to a long for binding.
        _statement.bindLong(_argIndex, group.toLong())
        val _cursor: Cursor = database.query(_statement)
        try {
            val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
            val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
            val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
            val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
            val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
            val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
            val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
            val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
            val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
            val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
            val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
            val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
            val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
            val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
            val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
            val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
            val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
            val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
            // Row mapping from here on is the same as in get(), so a change to a column must be
            // repeated in every read method.
            val _result: MutableList<DownloadRequest> = ArrayList<DownloadRequest>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: DownloadRequest = DownloadRequest()
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                _item.setId(_tmpId)
                val _tmpNamespace: String?
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
                _item.setNamespace(_tmpNamespace)
                val _tmpUrl: String?
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                _item.setUrl(_tmpUrl)
                val _tmpFile: String?
                _tmpFile = _cursor.getString(_cursorIndexOfFile)
                _item.setFile(_tmpFile)
                val _tmpGroup: Int
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
                _item.setGroup(_tmpGroup)
                val _tmpPriority: Int
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority)
                _item.setPriority(converters.toPriority(_tmpPriority))
                val _tmpHeaders: String
                _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders)
                _item.setHeaders(converters.toHeaders(_tmpHeaders))
                val _tmpWrittenBytes: Long
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
                _item.setWrittenBytes(_tmpWrittenBytes)
                val _tmpTotalBytes: Long
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
                _item.setTotalBytes(_tmpTotalBytes)
                val _tmpStatus: Int
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
                _item.setStatus(converters.toStatus(_tmpStatus))
                val _tmpError: Int
                _tmpError = _cursor.getInt(_cursorIndexOfError)
                _item.setError(converters.toError(_tmpError))
                val _tmpNetworkType: Int
                _tmpNetworkType = _cursor.getInt(_cursorIndexOfNetworkType)
                _item.setNetworkType(converters.toNetworkType(_tmpNetworkType))
                val _tmpCreated: Long
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                _item.setCreated(_tmpCreated)
                val _tmpTag: String?
                _tmpTag = _cursor.getString(_cursorIndexOfTag)
                _item.setTag(_tmpTag)
                val _tmpEnqueueAction: Int
                _tmpEnqueueAction = _cursor.getInt(_cursorIndexOfEnqueueAction)
                _item.setEnqueueAction(converters.toEnqueueAction(_tmpEnqueueAction))
                val _tmpIdentifier: Long
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
                _item.setIdentifier(_tmpIdentifier)
                val _tmpDownloadOnEnqueue: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
                _tmpDownloadOnEnqueue = _tmp != 0
                _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue)
                val _tmpExtras: String
                _tmpExtras = _cursor.getString(_cursorIndexOfExtras)
                _item.setExtras(converters.toExtras(_tmpExtras))
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns rows with the given status ordered by _priority from high to low, then by _created
     * from old to new; for rows (priority 1, created 200), (2, 300) and (1, 100) the order is (2,
     * 300), (1, 100), (1, 200).
     */
    override fun getByStatus(status: Status): List<DownloadRequest> {
        val _sql: String = "SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // Encodes the status with the same fromStatus the insert and update adapters use for
        // _status, so the comparison matches the integers actually stored.
        _statement.bindLong(_argIndex, converters.fromStatus(status).toLong())
        val _cursor: Cursor = database.query(_statement)
        try {
            val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
            val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
            val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
            val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
            val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
            val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
            val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
            val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
            val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
            val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
            val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
            val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
            val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
            val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
            val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
            val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
            val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
            val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
            // The ORDER BY is applied by SQLite, so rows are already in priority order as they are
            // appended here.
            val _result: MutableList<DownloadRequest> = ArrayList<DownloadRequest>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: DownloadRequest = DownloadRequest()
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                _item.setId(_tmpId)
                val _tmpNamespace: String?
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
                _item.setNamespace(_tmpNamespace)
                val _tmpUrl: String?
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                _item.setUrl(_tmpUrl)
                val _tmpFile: String?
                _tmpFile = _cursor.getString(_cursorIndexOfFile)
                _item.setFile(_tmpFile)
                val _tmpGroup: Int
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
                _item.setGroup(_tmpGroup)
                val _tmpPriority: Int
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority)
                _item.setPriority(converters.toPriority(_tmpPriority))
                val _tmpHeaders: String
                _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders)
                _item.setHeaders(converters.toHeaders(_tmpHeaders))
                val _tmpWrittenBytes: Long
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
                _item.setWrittenBytes(_tmpWrittenBytes)
                val _tmpTotalBytes: Long
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
                _item.setTotalBytes(_tmpTotalBytes)
                val _tmpStatus: Int
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
                _item.setStatus(converters.toStatus(_tmpStatus))
                val _tmpError: Int
                _tmpError = _cursor.getInt(_cursorIndexOfError)
                _item.setError(converters.toError(_tmpError))
                val _tmpNetworkType: Int
                _tmpNetworkType = _cursor.getInt(_cursorIndexOfNetworkType)
                _item.setNetworkType(converters.toNetworkType(_tmpNetworkType))
                val _tmpCreated: Long
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                _item.setCreated(_tmpCreated)
                val _tmpTag: String?
                _tmpTag = _cursor.getString(_cursorIndexOfTag)
                _item.setTag(_tmpTag)
                val _tmpEnqueueAction: Int
                _tmpEnqueueAction = _cursor.getInt(_cursorIndexOfEnqueueAction)
                _item.setEnqueueAction(converters.toEnqueueAction(_tmpEnqueueAction))
                val _tmpIdentifier: Long
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
                _item.setIdentifier(_tmpIdentifier)
                val _tmpDownloadOnEnqueue: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
                _tmpDownloadOnEnqueue = _tmp != 0
                _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue)
                val _tmpExtras: String
                _tmpExtras = _cursor.getString(_cursorIndexOfExtras)
                _item.setExtras(converters.toExtras(_tmpExtras))
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the first row whose _file equals file, or null when none matches; with several
     * matches, which one is first is not fixed because the query has no ORDER BY.
     */
    override fun findByFile(file: String): DownloadRequest? {
        val _sql: String = "SELECT * FROM requests WHERE _file = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // The path is bound as text, so the match is SQLite's plain string equality on the stored
        // value.
        _statement.bindString(_argIndex, file)
        val _cursor: Cursor = database.query(_statement)
        try {
            val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
            val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
            val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
            val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
            val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
            val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
            val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
            val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
            val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
            val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
            val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
            val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
            val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
            val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
            val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
            val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
            val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
            val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
            val _result: DownloadRequest?
            if (_cursor.moveToFirst()) {
                _result = DownloadRequest()
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                _result.setId(_tmpId)
                val _tmpNamespace: String?
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
                _result.setNamespace(_tmpNamespace)
                val _tmpUrl: String?
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                _result.setUrl(_tmpUrl)
                val _tmpFile: String?
                _tmpFile = _cursor.getString(_cursorIndexOfFile)
                _result.setFile(_tmpFile)
                val _tmpGroup: Int
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
                _result.setGroup(_tmpGroup)
                val _tmpPriority: Int
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority)
                _result.setPriority(converters.toPriority(_tmpPriority))
                val _tmpHeaders: String
                _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders)
                _result.setHeaders(converters.toHeaders(_tmpHeaders))
                val _tmpWrittenBytes: Long
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
                _result.setWrittenBytes(_tmpWrittenBytes)
                val _tmpTotalBytes: Long
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
                _result.setTotalBytes(_tmpTotalBytes)
                val _tmpStatus: Int
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
                _result.setStatus(converters.toStatus(_tmpStatus))
                val _tmpError: Int
                _tmpError = _cursor.getInt(_cursorIndexOfError)
                _result.setError(converters.toError(_tmpError))
                val _tmpNetworkType: Int
                _tmpNetworkType = _cursor.getInt(_cursorIndexOfNetworkType)
                _result.setNetworkType(converters.toNetworkType(_tmpNetworkType))
                val _tmpCreated: Long
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                _result.setCreated(_tmpCreated)
                val _tmpTag: String?
                _tmpTag = _cursor.getString(_cursorIndexOfTag)
                _result.setTag(_tmpTag)
                val _tmpEnqueueAction: Int
                _tmpEnqueueAction = _cursor.getInt(_cursorIndexOfEnqueueAction)
                _result.setEnqueueAction(converters.toEnqueueAction(_tmpEnqueueAction))
                val _tmpIdentifier: Long
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
                _result.setIdentifier(_tmpIdentifier)
                val _tmpDownloadOnEnqueue: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
                _tmpDownloadOnEnqueue = _tmp != 0
                _result.setDownloadOnEnqueue(_tmpDownloadOnEnqueue)
                val _tmpExtras: String
                _tmpExtras = _cursor.getString(_cursorIndexOfExtras)
                _result.setExtras(converters.toExtras(_tmpExtras))
            } else {
                // No matching row is reported as null rather than by an exception.
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Builds the SQL at run time with one placeholder per id, so its text depends on the list
     * size; for ids [4, 9, 12] it reads SELECT * FROM requests WHERE _id IN (?,?,?) with 4, 9 and
     * 12 bound at positions 1 to 3.
     */
    override fun getByIds(ids: List<Int>): List<DownloadRequest> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM requests WHERE _id IN (")
        val _inputSize: Int = ids.size
        // Appends inputSize comma-separated question marks; an empty list appends none, leaving IN
        // () and no arguments.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The argument count equals the number of ids, because the IN list is the only place
        // holding placeholders.
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        // Binds the ids in list order, moving the position forward after each one so it stays
        // aligned with the placeholders.
        for (_item: Int? in ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindLong(_argIndex, _item.toLong())
            }
            _argIndex++
        }
        val _cursor: Cursor = database.query(_statement)
        try {
            val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
            val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
            val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
            val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
            val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
            val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
            val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
            val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
            val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
            val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
            val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
            val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
            val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
            val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
            val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
            val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
            val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
            val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
            // Result order follows SQLite, not the order of ids; ids with no row produce no entry,
            // and an id listed twice still yields its row only once.
            val _result: MutableList<DownloadRequest> = ArrayList<DownloadRequest>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item_1: DownloadRequest = DownloadRequest()
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                _item_1.setId(_tmpId)
                val _tmpNamespace: String?
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
                _item_1.setNamespace(_tmpNamespace)
                val _tmpUrl: String?
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                _item_1.setUrl(_tmpUrl)
                val _tmpFile: String?
                _tmpFile = _cursor.getString(_cursorIndexOfFile)
                _item_1.setFile(_tmpFile)
                val _tmpGroup: Int
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
                _item_1.setGroup(_tmpGroup)
                val _tmpPriority: Int
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority)
                _item_1.setPriority(converters.toPriority(_tmpPriority))
                val _tmpHeaders: String
                _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders)
                _item_1.setHeaders(converters.toHeaders(_tmpHeaders))
                val _tmpWrittenBytes: Long
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
                _item_1.setWrittenBytes(_tmpWrittenBytes)
                val _tmpTotalBytes: Long
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
                _item_1.setTotalBytes(_tmpTotalBytes)
                val _tmpStatus: Int
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
                _item_1.setStatus(converters.toStatus(_tmpStatus))
                val _tmpError: Int
                _tmpError = _cursor.getInt(_cursorIndexOfError)
                _item_1.setError(converters.toError(_tmpError))
                val _tmpNetworkType: Int
                _tmpNetworkType = _cursor.getInt(_cursorIndexOfNetworkType)
                _item_1.setNetworkType(converters.toNetworkType(_tmpNetworkType))
                val _tmpCreated: Long
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
                _item_1.setCreated(_tmpCreated)
                val _tmpTag: String?
                _tmpTag = _cursor.getString(_cursorIndexOfTag)
                _item_1.setTag(_tmpTag)
                val _tmpEnqueueAction: Int
                _tmpEnqueueAction = _cursor.getInt(_cursorIndexOfEnqueueAction)
                _item_1.setEnqueueAction(converters.toEnqueueAction(_tmpEnqueueAction))
                val _tmpIdentifier: Long
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
                _item_1.setIdentifier(_tmpIdentifier)
                val _tmpDownloadOnEnqueue: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
                _tmpDownloadOnEnqueue = _tmp != 0
                _item_1.setDownloadOnEnqueue(_tmpDownloadOnEnqueue)
                val _tmpExtras: String
                _tmpExtras = _cursor.getString(_cursorIndexOfExtras)
                _item_1.setExtras(converters.toExtras(_tmpExtras))
                _result.add(_item_1)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Inserts one full row; OR ABORT makes a constraint clash, such as an _id already in the
     * table, throw and undo this statement instead of replacing the existing row.
     */
    private val insertionAdapter: EntityInsertionAdapter<DownloadRequest> = object : EntityInsertionAdapter<DownloadRequest>(database) {
        public override fun createQuery(): String {
            return "INSERT OR ABORT INTO `requests`(`_id`,`_namespace`,`_url`,`_file`,`_group`,`_priority`,`_headers`,`_written_bytes`,`_total_bytes`,`_status`,`_error`,`_network_type`,`_created`,`_tag`,`_enqueue_action`,`_identifier`,`_download_on_enqueue`,`_extras`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        // Binds the eighteen values in the order of the column list in createQuery; positions 1 to
        // 18 have to move together with that list whenever a column is added or reordered.
        public override fun bind(statement: SupportSQLiteStatement, value: DownloadRequest) {
            statement.bindLong(1, value.getId().toLong())
            // Nullable strings are bound as NULL explicitly, and getId() is bound as-is, so the
            // caller's id becomes the row's _id.
            if (value.getNamespace() == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, value.getNamespace())
            }
            if (value.getUrl() == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, value.getUrl())
            }
            if (value.getFile() == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, value.getFile())
            }
            statement.bindLong(5, value.getGroup().toLong())
            // Priority, error, network type and enqueue action are bound from their objects' own
            // accessors rather than through the converter, while the read methods decode the same
            // columns with the converter.
            statement.bindLong(6, value.getPriority().a().toLong())
            // Headers are serialized to a single text column by the converter; getByGroup and the
            // other reads rebuild them with toHeaders.
            statement.bindString(7, converters.fromHeaders(value.getHeaders()))
            statement.bindLong(8, value.getWrittenBytes())
            statement.bindLong(9, value.getTotalBytes())
            statement.bindLong(10, converters.fromStatus(value.getStatus()).toLong())
            statement.bindLong(11, value.getError().b().toLong())
            statement.bindLong(12, value.getNetworkType().a().toLong())
            statement.bindLong(13, value.getCreated())
            if (value.getTag() == null) {
                statement.bindNull(14)
            } else {
                statement.bindString(14, value.getTag())
            }
            statement.bindLong(15, value.getEnqueueAction().a().toLong())
            statement.bindLong(16, value.getIdentifier())
            // The boolean is stored as 1 for true and 0 for false, which the reads turn back by
            // testing for nonzero.
            val _tmp: Int = if (value.getDownloadOnEnqueue()) 1 else 0
            statement.bindLong(17, _tmp.toLong())
            // Extras go out as text through the converter, in the last position of the column
            // list.
            statement.bindString(18, converters.fromExtras(value.getExtras()))
        }
    }

    /**
     * Deletes by primary key only: every field other than the id is ignored, so a stale object
     * still deletes the current row with that id.
     */
    private val deletionAdapter: EntityDeletionOrUpdateAdapter<DownloadRequest> = object : EntityDeletionOrUpdateAdapter<DownloadRequest>(database) {
        public override fun createQuery(): String {
            return "DELETE FROM `requests` WHERE `_id` = ?"
        }

        public override fun bind(statement: SupportSQLiteStatement, value: DownloadRequest) {
            // The id fills the one placeholder in WHERE `_id` = ?.
            statement.bindLong(1, value.getId().toLong())
        }
    }

    /**
     * Rewrites every column of the row with the matching _id; OR REPLACE means that if the new
     * values clash with a uniqueness constraint held by another row, SQLite deletes that other row
     * and the update proceeds.
     */
    private val updateAdapter: EntityDeletionOrUpdateAdapter<DownloadRequest> = object : EntityDeletionOrUpdateAdapter<DownloadRequest>(database) {
        public override fun createQuery(): String {
            return "UPDATE OR REPLACE `requests` SET `_id` = ?,`_namespace` = ?,`_url` = ?,`_file` = ?,`_group` = ?,`_priority` = ?,`_headers` = ?,`_written_bytes` = ?,`_total_bytes` = ?,`_status` = ?,`_error` = ?,`_network_type` = ?,`_created` = ?,`_tag` = ?,`_enqueue_action` = ?,`_identifier` = ?,`_download_on_enqueue` = ?,`_extras` = ? WHERE `_id` = ?"
        }

        // Binds the same eighteen values as the insert adapter, in the same order, then the id
        // once more for the WHERE clause.
        public override fun bind(statement: SupportSQLiteStatement, value: DownloadRequest) {
            statement.bindLong(1, value.getId().toLong())
            if (value.getNamespace() == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, value.getNamespace())
            }
            if (value.getUrl() == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, value.getUrl())
            }
            if (value.getFile() == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, value.getFile())
            }
            statement.bindLong(5, value.getGroup().toLong())
            statement.bindLong(6, value.getPriority().a().toLong())
            statement.bindString(7, converters.fromHeaders(value.getHeaders()))
            statement.bindLong(8, value.getWrittenBytes())
            statement.bindLong(9, value.getTotalBytes())
            statement.bindLong(10, converters.fromStatus(value.getStatus()).toLong())
            statement.bindLong(11, value.getError().b().toLong())
            statement.bindLong(12, value.getNetworkType().a().toLong())
            statement.bindLong(13, value.getCreated())
            if (value.getTag() == null) {
                statement.bindNull(14)
            } else {
                statement.bindString(14, value.getTag())
            }
            statement.bindLong(15, value.getEnqueueAction().a().toLong())
            statement.bindLong(16, value.getIdentifier())
            val _tmp: Int = if (value.getDownloadOnEnqueue()) 1 else 0
            statement.bindLong(17, _tmp.toLong())
            statement.bindString(18, converters.fromExtras(value.getExtras()))
            // Position 19 feeds WHERE `_id` = ?; since position 1 sets _id to this same value the
            // row keeps its id, and a request whose id has no row updates nothing without an
            // error.
            statement.bindLong(19, value.getId().toLong())
        }
    }

    /**
     * Inserts one request and returns the SQLite row id of the new row; on a constraint failure
     * the exception propagates, the transaction rolls back and no value is returned.
     */
    override fun insert(task: DownloadRequest): Long {
        database.beginTransaction()
        try {
            val _result: Long = insertionAdapter.insertAndReturnId(task)
            // Marked successful only after the insert returned its id, so the value handed back
            // always belongs to a committed row.
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Deletes one request by its id in its own transaction; if no row has that id, the transaction
     * commits with nothing removed.
     */
    override fun delete(requests: DownloadRequest) {
        database.beginTransaction()
        try {
            deletionAdapter.handle(requests)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Applies all updates in one transaction, so if any one throws, none of them stay; rows are
     * updated in list order, which matters only when OR REPLACE removes a row that a later entry
     * targets.
     */
    override fun updateAll(tasks: List<DownloadRequest>) {
        database.beginTransaction()
        try {
            updateAdapter.handleMultiple(tasks)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Updates one request in its own transaction; the row count from handle is discarded, so
     * callers cannot tell whether a row matched.
     */
    override fun update(task: DownloadRequest) {
        database.beginTransaction()
        try {
            updateAdapter.handle(task)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
