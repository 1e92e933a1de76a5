/*
 * Stores per-account user preferences in the account-context persistence module under literal
 * string keys. Object getters read a typed value and, when nothing is stored, return a freshly
 * built default that is not saved. Primitive getters go through readBoolean and readInt, which
 * apply a default both when asking the module and when it returns null. Each getter and its setter
 * repeat the same key literal, so a value written by one is read by the other only while the two
 * strings stay identical.
 */
package app.subscription

import com.drabeza.blockbuilder.persistence.data.AccountContextPersistenceModule
import com.drabeza.meditation.vivo.domain.model.FavoritedMeditations
import com.drabeza.meditation.vivo.domain.model.FollowingObjectives
import com.drabeza.meditation.vivo.domain.model.RatedMeditations
import com.drabeza.meditation.vivo.domain.model.ScheduleTime
import com.drabeza.meditation.vivo.domain.model.StartedCollections
import com.drabeza.meditation.vivo.domain.model.Statistics
import com.drabeza.meditation.vivo.domain.model.IxdeTiaColor
import com.drabeza.meditation.vivo.domain.model.IxdeTiaTime
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType

class UserPreferences(private val persistenceModule: AccountContextPersistenceModule) {

    fun getFavoritedMeditations(): FavoritedMeditations {
        // A default from this branch lives only in memory, and changes to it persist only after
        // setFavoritedMeditations is called with it.
        return (persistenceModule.getValue("favorited_meditations", FavoritedMeditations::class)
            ?: FavoritedMeditations())
    }

    fun getFollowingObjectives(): FollowingObjectives {
        return (persistenceModule.getValue("following_objectives", FollowingObjectives::class)
            ?: FollowingObjectives())
    }

    fun getLastFeedbackDate(): String {
        // The empty string is both the module default and the null fallback, so an unset date
        // reads as empty rather than null.
        return persistenceModule.getStringValue("last_feedback_date", "") ?: ""
    }

    fun getLastStoreReviewDate(): String {
        return persistenceModule.getStringValue("last_store_review_date", "") ?: ""
    }

    fun getRatedMeditations(): RatedMeditations {
        return (persistenceModule.getValue("rated_meditations", RatedMeditations::class)
            ?: RatedMeditations())
    }

    fun getScheduledMeditation(): ScheduleTime? {
        return (persistenceModule.getValue("scheduled_meditation", ScheduleTime::class) ?: null)
    }

    fun getSelectedSound(): String {
        // Without a stored choice, the sound is the NO_SOUND type's selectedSoundName.
        val selectedSound: String = MeditationSoundType.NO_SOUND.selectedSoundName
        return persistenceModule.getStringValue("selected_sound", selectedSound) ?: selectedSound
    }

    fun getStartedCollections(): StartedCollections {
        // PreferencesIdsMigration reads and rewrites this value, so its stored shape must keep
        // both the old collections list and the id lists.
        return persistenceModule.getValue("started_collections", StartedCollections::class)
            ?: StartedCollections()
    }

    fun getUserStatistics(): Statistics {
        return persistenceModule.getValue("user_statistics", Statistics::class)
            ?: Statistics()
    }

    fun setLastFeedbackDate(value: String) {
        persistenceModule.setValue("last_feedback_date", value)
    }

    fun setLastStoreReviewDate(value: String) {
        persistenceModule.setValue("last_store_review_date", value)
    }

    fun setUserStatistics(value: Statistics) {
        persistenceModule.setValue("user_statistics", value)
    }

    fun getUserProfile(): UserProfile {
        // Same default-on-missing pattern as the other object getters: a new UserProfile that is
        // not stored.
        return persistenceModule.getValue("user_profile", UserProfile::class) ?: UserProfile()
    }

    fun setIxdeTiaUnlimitedTimeEnabled(enabled: Boolean) {
        // The unguided_meditation_* keys back the IxdeTia getters and setters, and this setter and
        // isIxdeTiaUnlimitedTimeEnabled share this key.
        persistenceModule.setValue("unguided_meditation_unlimited_time_enabled", enabled)
    }

    fun setIxdeTiaColor(color: Int) {
        persistenceModule.setValue("unguided_meditation_color", color)
    }

    fun isIxdeTiaBellEnabled(): Boolean {
        return readBoolean("unguided_meditation_bell_enabled", false)
    }

    fun isIxdeTiaUnlimitedTimeEnabled(): Boolean {
        return readBoolean("unguided_meditation_unlimited_time_enabled", false)
    }

    fun getIxdeTiaColor(): Int {
        // The stored value and the default are a color resource Int, with BLUE's colorResource
        // used when unset.
        return readInt("unguided_meditation_color", IxdeTiaColor.BLUE.colorResource)
    }

    fun getIxdeTiaTime(): Int {
        // The value is a duration in minutes, and an unset key gives the _10_MINUTES entry's
        // durationInMinutes.
        return readInt("unguided_meditation_time", IxdeTiaTime._10_MINUTES.durationInMinutes)
    }

    fun setDismissAtmaOnboarding(enabled: Boolean) {
        persistenceModule.setValue("DISMISS_ATMA_ONBOARDING", enabled)
    }

    fun shouldShowAtmaOnboarding(): Boolean {
        // The stored flag means dismissed, so it is inverted: unset or false shows the onboarding,
        // and setDismissAtmaOnboarding(true) hides it.
        return !readBoolean("DISMISS_ATMA_ONBOARDING", false)
    }

    fun getBackgroundTrackVolume(): Int {
        // An unset volume reads 50, and setBackgroundTrackVolume stores whatever Int it gets, with
        // no range check here.
        return readInt("background_track_volume", 50)
    }

    fun setFavoritedMeditations(value: FavoritedMeditations) {
        persistenceModule.setValue("favorited_meditations", value)
    }

    fun setFollowingObjectives(value: FollowingObjectives) {
        persistenceModule.setValue("following_objectives", value)
    }

    /**
     * getScheduledMeditation has no default instance to fall back on, so it gives null until a
     * time is set here.
     */
    fun setScheduledMeditation(value: ScheduleTime) {
        persistenceModule.setValue("scheduled_meditation", value)
    }

    fun setSelectedSound(value: String) {
        persistenceModule.setValue("selected_sound", value)
    }

    fun setIxdeTiaTime(minutes: Int) {
        persistenceModule.setValue("unguided_meditation_time", minutes)
    }

    fun setStartedCollections(value: StartedCollections) {
        persistenceModule.setValue("started_collections", value)
    }

    fun setRatedMeditations(value: RatedMeditations) {
        persistenceModule.setValue("rated_meditations", value)
    }

    fun setUserProfile(value: UserProfile) {
        persistenceModule.setValue("user_profile", value)
    }

    fun setIxdeTiaBellEnabled(enabled: Boolean) {
        persistenceModule.setValue("unguided_meditation_bell_enabled", enabled)
    }

    fun setDismissOnboarding(enabled: Boolean) {
        persistenceModule.setValue("DISMISS_ONBOARDING", enabled)
    }

    fun setSubscriptionFlag(enabled: Boolean) {
        persistenceModule.setValue("SUBSCRIPTION_FLAG", enabled)
    }

    fun setDownloadsWithWifiOnly(enabled: Boolean) {
        persistenceModule.setValue("DOWNLOADS_WITH_WIFI_ONLY", enabled)
    }

    fun setAreNotificationsEnabled(enabled: Boolean) {
        persistenceModule.setValue("ARE_NOTIFICATIONS_ENABLED", enabled)
    }

    fun areNotificationsEnabled(): Boolean {
        return readBoolean("ARE_NOTIFICATIONS_ENABLED", false)
    }

    fun isDownloadsWithWifiOnly(): Boolean {
        // Unlike the other flags here, Wi-Fi-only downloads default to true when unset.
        return readBoolean("DOWNLOADS_WITH_WIFI_ONLY", true)
    }

    fun setBackgroundTrackVolume(volume: Int) {
        persistenceModule.setValue("background_track_volume", volume)
    }

    private fun readBoolean(key: String, defaultValue: Boolean): Boolean {
        // The default is passed to the module and also used if it returns null, so the result is
        // never null.
        return persistenceModule.getBooleanValue(key, defaultValue) ?: defaultValue
    }

    private fun readInt(key: String, defaultValue: Int): Int {
        return persistenceModule.getIntValue(key, defaultValue) ?: defaultValue
    }
}
