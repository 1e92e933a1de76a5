/*
 * Room migration from version 5 to 6 that adds the '_extras' text column to 'requests'.
 */
package app.db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

internal class AddExtrasColumnMigration : RequestsMigration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get '{}' as their stored text.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_extras' TEXT NOT NULL DEFAULT '{}'")
    }
}
