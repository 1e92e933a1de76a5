package app.analytics.events2

import app.analytics.base.TrackedEvent

/**
 * A generic class to be used for the most basic analytics events.
 */
open class GenericScreenEvent : TrackedEvent {

    /**
     * Records which TYPE_ constant chose the name and params; exposed as a plain field for Java
     * callers.
     */
    @JvmField
    val type: Int

    override var name: String = ""

    override var params: Map<String, String> = mutableMapOf()

    /**
     * Private, so callers outside this class must pass the raw numbers.
     */
    private companion object {
        /**
         * Types values are used to handle the same event names with different params.
         */
        const val TYPE_ONBOARDING_START_CLICKED = 1

        /**
         * Event "user_did_restore" with the sku in param "sku".
         */
        const val TYPE_BUY = 4

        /**
         * Event "screen" with screen name in param "screen_name" and specified display time in
         * "screen_time" param.
         */
        const val TYPE_TIME_DISPLAY = 5


        /**
         *  Event "screen_open" with screen name in param "screen_name"
         */
        const val TYPE_ONLY_SCREEN_DISPLAY = 6

        const val TYPE_SHARE_SPECIAL_EVENT_CLICKED = 7

        /**
         * Event "unfavorited_meditation" with the meditation_id, meditation_name
         * and origin in the params
         */
        const val TYPE_UNFAVORITED = 8
    }

    /**
     * For TYPE_BUY, screenName carries the sku. Any type other than TYPE_BUY or
     * TYPE_ONLY_SCREEN_DISPLAY, TYPE_ONBOARDING_START_CLICKED included, sends screenName itself as
     * the event name, with no params.
     */
    constructor(screenName: String, type: Int) : super() {
        this.type = type

        when (type) {
            TYPE_BUY -> {
                name = "user_did_restore"
                params = mutableMapOf("sku" to screenName)
            }
            TYPE_ONLY_SCREEN_DISPLAY -> {
                name = "screen_open"
                params = mutableMapOf("screen_name" to screenName)
            }
            else -> {
                name = screenName
                params = mutableMapOf()
            }
        }
    }

    /**
     * Any type other than TYPE_TIME_DISPLAY sends "<screenName>_closed". For example, "player"
     * with 30 becomes "player_closed" with screen_time "30".
     */
    constructor(screenName: String, screenTime: Long, type: Int) : super() {
        this.type = type

        when (type) {
            TYPE_TIME_DISPLAY -> {
                name = "screen"
                params = mutableMapOf("screen_name" to screenName, "screen_time" to screenTime.toString())
            }
            else -> {
                name = "${screenName}_closed"
                params = mutableMapOf("screen_time" to screenTime.toString())
            }
        }
    }

    // For favorites/unfavorites events
    constructor(meditationId: String, meditationName: String,
                origin: MeditationSource, type: Int) : super() {
        this.type = type
        // Any type other than TYPE_UNFAVORITED is reported as favorited; the params are the same
        // either way.
        when (type) {
            TYPE_UNFAVORITED -> {
                name = "unfavorited_meditation"
                params = mutableMapOf("meditation_id" to meditationId, "meditation_name" to meditationName,
                        "origin" to origin.value)
            }
            else -> {
                name = "favorited_meditation"
                params = mutableMapOf("meditation_id" to meditationId, "meditation_name" to meditationName,
                        "origin" to origin.value)
            }
        }

    }

    // For special event
    constructor(specialEventName: String, activity: String,
                packageName: String) : super() {
        // The type is fixed here, since this constructor takes none.
        this.type = TYPE_SHARE_SPECIAL_EVENT_CLICKED

        name = "share_special_event"
        params = mutableMapOf("special_event_name" to specialEventName, "activity" to activity,
                "package_name" to packageName)
    }

    // Used for onboarding
    constructor(timePlayed: Long) : super() {
        // The type is fixed to TYPE_ONBOARDING_START_CLICKED, but the name differs from the one
        // the int constructors would send.
        this.type = TYPE_ONBOARDING_START_CLICKED

        name = "click_onboarding_begin"
        params =  mutableMapOf("time_played" to timePlayed.toString())
    }
}
