/*
 * Room migration from version 4 to 5 that adds the '_download_on_enqueue' column to 'requests'.
 */
package app.db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

internal class AddDownloadOnEnqueueMigration : RequestsMigration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite needs a default to add a NOT NULL column, so rows that already exist get 1.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_download_on_enqueue' INTEGER NOT NULL DEFAULT 1")
    }
}
