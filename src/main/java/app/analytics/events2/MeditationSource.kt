/*
 * Places a meditation action starts from; value is the tracked origin string.
 */
package app.analytics.events2

enum class MeditationSource constructor(val value: String) {
    MEDITATION_SCREEN("meditation_screen"),
    POST_MEDITATION("post_meditation"),
    FAVORITES_SCREEN("favorites_screen")
}
