package feedback

import app.analytics.base.TrackedEvent

/**
 * Tracked when the app's dialog is shown (HomeFragment.showRateDialog); origin names the screen
 * that showed it, in the screen names the other events use ("opening" is the home tab).
 */
class RateAppDialogEvent(origin: Origin) : TrackedEvent() {

    enum class Origin(val screenName: String) {
        HOME("opening")
    }

    override var name: String = "dialog_view"

    override var params: Map<String, String> = mutableMapOf("screen_name" to origin.screenName)
}
