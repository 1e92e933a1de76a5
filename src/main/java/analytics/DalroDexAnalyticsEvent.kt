package analytics

import app.analytics.base.ButtonClickEvent

/**
 * A button of the Samsung tip dialog: action 1 and 3 confirm, 2 and 4 dismiss (1 and 2 from the
 * accept/reject host, 3 and 4 from the options dialog). The opt-out choice rides along.
 */
class DalroDexAnalyticsEvent(dontShowAgain: Boolean, action: Int) : ButtonClickEvent(
    if (action <= 2) "samsung_consent" else "samsung_dialog",
    if (action % 2 == 1) "ok" else "cancel"
) {
    init {
        params = params + ("dont_show_again" to dontShowAgain.toString())
    }
}
