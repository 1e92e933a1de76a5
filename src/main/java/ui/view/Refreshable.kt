package ui.view

/**
 * Defines a refresh action.
 */
interface Refreshable {
    /**
     * Returns nothing, so callers get no result or failure signal.
     */
    fun refresh()
}
