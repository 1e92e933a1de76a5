/*
 * Button-click event built from the fixed pair "edit_profile" and "confirm".
 */
package analytics.events

import app.analytics.base.ButtonClickEvent

class EditProfileConfirmEvent : ButtonClickEvent("edit_profile", "confirm")
