/*
 * Room migration from version 3 to 4 that adds the '_identifier' integer column to 'requests'.
 */
package app.db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

internal class AddIdentifierColumnMigration : RequestsMigration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The NOT NULL constraint needs this default, so old rows read 0.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_identifier' INTEGER NOT NULL DEFAULT 0")
    }
}
