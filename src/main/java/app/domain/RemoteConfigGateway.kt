/*
 * Exposes remote configuration as synchronous typed getters. These cover minimum version codes and
 * on/off flags for the update prompts, each flag split by whether the app is embedded. The rest
 * are experiment variant strings, feature switches, and structured values for new content,
 * highlight counts, special events and business banners.
 */
package app.domain

import com.drabeza.meditation.vivo.data.model.B2BCompanyData
import com.drabeza.meditation.vivo.data.model.HomeHighlightsMeditationCountData
import com.drabeza.meditation.vivo.data.model.NewContentData
import com.drabeza.meditation.vivo.data.model.SpecialEventData

/**
 * The app's remote configuration values, read through app.subscription.RemoteConfigRepository.
 */
interface RemoteConfigGateway {
    /**
     * Both minimums are Long, the same type as the long version code that AppModules reads with
     * PackageInfoCompat for the force-update use case.
     */
    fun getRequireUpdatePopupMinVersionCode(): Long
    fun getUpdateNotificationMinVersionCode(): Long
    fun isRequireUpdatePopupEnabledEmbedded(): Boolean
    fun isRequireUpdatePopupEnabledNotEmbedded(): Boolean
    fun isUpdateNotificationEnabledEmbedded(): Boolean
    fun isUpdateNotificationEnabledNotEmbedded(): Boolean
    fun getSubscriptionTest(): String
    fun getPostMeditationSubscriptionTest(): String
    fun getNewContent(): NewContentData
    fun getSubscriptionScreenTest(): String
    fun isFriendGiftEnabled(): Boolean
    fun getWeeklyMeditationDisplayModeTest(): String
    fun isZendeskActive(): Boolean
    fun getVideoScreenAccessPositionTest(): String
    fun getHomeHighlightsMeditationsCount(): HomeHighlightsMeditationCountData
    fun isLgpdConsentEnabled(): Boolean
    fun isLgpdDataManagementEnabled(): Boolean
    fun getEnabledSpecialEventList(): List<SpecialEventData>
    fun isB2bBannerEnabled(): Boolean
    fun getB2bBannerCompanyList(): List<B2BCompanyData>
}
