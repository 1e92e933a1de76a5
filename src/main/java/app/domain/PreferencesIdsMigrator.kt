package app.domain

/**
 * Moves the user's saved progress (followed objectives, started collections) from the old
 * stored objects to their ids. HomeFragment calls it through HomePresenter.migrateProgress.
 */
interface PreferencesIdsMigrator {
    fun migrateToIds()
}
