/*
 * Tracked event whose name and params come from whichever constructor runs: a profile event or a
 * notification-time event.
 */
package analytics.events

import app.analytics.base.TrackedEvent

class SettingsEvent : TrackedEvent {

    override var name: String
    override var params: Map<String, String>

    /**
     * filledName is stored as the string "true" or "false".
     */
    constructor(filledName: Boolean, avatarName: String): super() {
        name = "profile"
        params = mapOf(
            "filled_name" to filledName.toString(),
            "avatar" to avatarName
        )
    }

    constructor(notificationTime: String): super() {
        name = "notification_time"
        params = mapOf(
            "notification_time" to notificationTime
        )
    }

}
