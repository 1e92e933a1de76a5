package app.search

/**
 * The recent-search list kept in the app's settings.
 */
object RecentSearchTypes {
    /** A new install has no recent searches. */
    val DEFAULT: List<String> = emptyList()
}
