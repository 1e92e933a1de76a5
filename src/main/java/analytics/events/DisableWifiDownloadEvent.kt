/*
 * Button-click event built from the fixed pair "settings" and "disable_wifi_download".
 */
package analytics.events

import app.analytics.base.ButtonClickEvent

class DisableWifiDownloadEvent : ButtonClickEvent("settings", "disable_wifi_download")
