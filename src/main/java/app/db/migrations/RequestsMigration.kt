/*
 * Shared base that passes each subclass's version pair to Room's Migration.
 */
package app.db.migrations

import androidx.room.migration.Migration

internal abstract class RequestsMigration(startVersion: Int, endVersion: Int)
    : Migration(startVersion, endVersion)
