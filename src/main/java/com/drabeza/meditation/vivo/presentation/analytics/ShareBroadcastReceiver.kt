/*
 * Turns a share broadcast into at most one analytics event: a ShareMeditationEvent when the intent
 * carries both a meditation id and a name, otherwise a GenericScreenEvent when it carries a
 * special event name, otherwise nothing. Senders must put their data under the companion's extra
 * keys. The chosen app's package and class come from Intent.EXTRA_CHOSEN_COMPONENT.
 */
package com.drabeza.meditation.vivo.presentation.analytics

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import app.analytics.events2.GenericScreenEvent
import app.analytics.events2.ShareMeditationEvent
import org.apache.commons.lang3.StringUtils

class ShareBroadcastReceiver : BroadcastReceiver() {

    /**
     * Below API level VALID_VERSION (22) the intent is ignored and Unit is returned.
     */
    override fun onReceive(context: Context?, intent: Intent?) =
            if (Build.VERSION.SDK_INT >= VALID_VERSION) trackShare(intent)
            else Unit

    private fun trackShare(intent: Intent?) {
        val noneShareOrigin: ShareMeditationEvent.ShareOrigin = ShareMeditationEvent.ShareOrigin.UNKNOWN
        val activityExtras = intent?.extras

        // A null intent or missing extra becomes an empty string, which isBlank then treats as
        // absent.
        val meditationId = activityExtras?.getString(EXTRA_MEDITATION_ID) ?: ""
        val meditationName = activityExtras?.getString(EXTRA_MEDITATION_NAME) ?: ""
        val specialEventName = activityExtras?.getString(EXTRA_SPECIAL_EVENT_NAME) ?: ""
        val selectedApp: ComponentName? = activityExtras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as ComponentName?

        val originName = activityExtras?.getString(EXTRA_SHARE_ORIGIN)
        // The extra must hold a ShareOrigin constant name exactly as declared, because valueOf
        // matches case-sensitively; with no extra the origin is UNKNOWN.
        val origin = if (originName != null) ShareMeditationEvent.ShareOrigin.valueOf(originName)
        else noneShareOrigin

        if (!StringUtils.isBlank(meditationId) && !StringUtils.isBlank(meditationName)) {
            val activityClassName = selectedApp?.className ?: ""
            val packageName = selectedApp?.packageName ?: ""

            val shareOrigin = origin ?: noneShareOrigin
            ShareMeditationEvent(
                    meditationId,
                    meditationName,
                    activityClassName,
                    packageName,
                    shareOrigin
            ).track()
        } else if (!StringUtils.isBlank(specialEventName)) {
            // shortClassName drops the package prefix when the class lies inside that package,
            // e.g. com.app.ShareActivity in package com.app gives .ShareActivity, unlike the full
            // className used above.
            val activityClassName = selectedApp?.shortClassName ?: ""
            val packageName = selectedApp?.packageName ?: ""
            GenericScreenEvent(specialEventName, activityClassName, packageName).track()
        }
    }

    companion object {
        const val VALID_VERSION = 22
        const val EXTRA_MEDITATION_ID = "EXTRA_MEDITATION_ID"
        const val EXTRA_MEDITATION_NAME = "EXTRA_MEDITATION_NAME"
        const val EXTRA_SPECIAL_EVENT_NAME = "EXTRA_SPECIAL_EVENT_NAME"
        const val EXTRA_SHARE_ORIGIN = "EXTRA_SHARE_ORIGIN"
    }

}
