package authevents

import app.analytics.base.TrackedEvent

/**
 * The restore-by-phone screens' steps, one event a type: 2 the number typed and 0 the pincode
 * typed (the value says whether it was empty), 1 a restore refused (the value is the response's
 * tracking value); with no arguments, the subscription restored.
 */
class AuthAnalyticsEvent(value: String = "", @JvmField val type: Int = TYPE_RESTORED) : TrackedEvent() {

    override var name: String = when (type) {
        TYPE_PINCODE -> "restore_pincode"
        TYPE_ERROR -> "restore_error"
        TYPE_MSISDN -> "restore_msisdn"
        else -> "restore_success"
    }

    override var params: Map<String, String> = if (value.isEmpty()) mutableMapOf() else mutableMapOf("value" to value)

    private companion object {
        const val TYPE_PINCODE = 0
        const val TYPE_ERROR = 1
        const val TYPE_MSISDN = 2
        const val TYPE_RESTORED = -1
    }
}
