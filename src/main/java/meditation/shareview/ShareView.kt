package meditation.shareview

import app.analytics.events2.ShareMeditationEvent

/**
 * The share options dialog as ShareMenuPresenter drives it: which options and labels it shows,
 * and the share it launches for the chosen target.
 */
interface ShareView {
    fun setStoryDescription()
    fun hideTertiaryOption()
    fun hidePrimaryOption()
    fun setInstagramStoriesLabel()
    fun setupShareButtons(meditationName: String)
    fun shareOnInstagram(meditationId: String, meditationName: String, origin: ShareMeditationEvent.ShareOrigin)
    fun shareOnWhatsapp(meditationId: String, meditationName: String, origin: ShareMeditationEvent.ShareOrigin)
    fun shareOnOther(meditationId: String, meditationName: String, origin: ShareMeditationEvent.ShareOrigin)
}
