/*
 * Room migration from version 1 to 2 that adds a nullable '_tag' column to 'requests'.
 */
package app.db.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

internal class AddTagColumnMigration : RequestsMigration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Old rows get NULL, so readers must accept a missing tag.
        database.execSQL("ALTER TABLE 'requests' ADD COLUMN '_tag' TEXT NULL DEFAULT NULL")
    }
}
