/*
 * Base for button taps, sent as a "click" event carrying the screen and button names as params.
 */
package app.analytics.base

abstract class ButtonClickEvent(screenName: String, buttonName: String) : TrackedEvent() {

    override var name: String = "click"
    override var params: Map<String, String> = mutableMapOf(
        "screen_name" to screenName,
        "button_name" to buttonName
    )

}
