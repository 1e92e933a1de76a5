/*
 * Room migration from version 2 to 3 that adds the '_enqueue_action' column to the 'requests'
 * table.
 */
package app.db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import com.tonyodev.fetch2.EnqueueAction

internal class AddEnqueueActionMigration : RequestsMigration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The default is built from EnqueueAction.REPLACE_EXISTING's integer value, and every
        // existing row takes that value.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_enqueue_action' INTEGER NOT NULL DEFAULT " + EnqueueAction.REPLACE_EXISTING.value)
    }

}
