/*
 * Lists the selectable meditation background sounds. Each entry has a display string resource,
 * analytics and selection names, and where its audio comes from. Five free entries are bundled as
 * raw resources: NO_SOUND, OM, NATURE, RAIN and MUSIC. Every other entry is paid and names its
 * file through a string resource instead. fromSelectedSound maps a stored selection name back to
 * an entry and falls back to NO_SOUND.
 */
package com.drabeza.meditation.vivo.domain.model.type

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.drabeza.meditation.vivo.R

/**
 * The two sources are exclusive in every entry: either soundResource is set and fileUrl is null,
 * or the reverse. fileUrl is a string resource id, not the URL text, so it has to be resolved
 * through resources before use. isFree and isEmbedded are equal in every entry, but they are
 * separate fields and can diverge in new entries.
 */
enum class MeditationSoundType(
    @StringRes val textResource: Int,
    @RawRes val soundResource: Int?,
    val analyticsTrackName: String,
    val selectedSoundName: String,
    val isFree: Boolean,
    val isEmbedded: Boolean,
    val fileUrl: Int?
) {
    /**
     * Silence is still an embedded raw resource with a non-null soundResource, so code that plays
     * embedded entries needs no null case for it. This is also the fallback returned by
     * fromSelectedSound.
     */
    NO_SOUND(
        textResource = R.string.meditation_background_sounds_disabled_option,
        soundResource = R.raw.none,
        analyticsTrackName = "disabled",
        selectedSoundName = "disabled",
        isFree = true,
        isEmbedded = true,
        fileUrl = null
    ),
    /**
     * This is the only entry whose selectedSoundName, "omm", differs from its analyticsTrackName,
     * "om". Passing "om" to fromSelectedSound therefore yields NO_SOUND, not OM.
     */
    OM(
        textResource = R.string.meditation_background_sounds_om_option,
        soundResource = R.raw.omm,
        analyticsTrackName = "om",
        selectedSoundName = "omm",
        isFree = true,
        isEmbedded = true,
        fileUrl = null
    ),
    NATURE(
        textResource = R.string.meditation_background_sounds_nature_option,
        soundResource = R.raw.forest,
        analyticsTrackName = "nature",
        selectedSoundName = "nature",
        isFree = true,
        isEmbedded = true,
        fileUrl = null
    ),
    RAIN(
        textResource = R.string.meditation_background_sounds_rain_option,
        soundResource = R.raw.rain,
        analyticsTrackName = "rain",
        selectedSoundName = "rain",
        isFree = true,
        isEmbedded = true,
        fileUrl = null
    ),
    /**
     * MUSIC is the last free, embedded entry. Every entry declared after it is paid and has no raw
     * resource.
     */
    MUSIC(
        textResource = R.string.meditation_background_sounds_music_option,
        soundResource = R.raw.music,
        analyticsTrackName = "music",
        selectedSoundName = "music",
        isFree = true,
        isEmbedded = true,
        fileUrl = null
    ),
    /**
     * This is the first paid, non-embedded entry: soundResource is null and fileUrl names a string
     * resource. Any code that plays a sound must handle the null soundResource for this and every
     * later entry.
     */
    SMOOTH_MUSIC(
        textResource = R.string.meditation_background_sounds_smooth_music_option,
        soundResource = null,
        analyticsTrackName = "smooth_music",
        selectedSoundName = "smooth_music",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_music
    ),
    NIDRA(
        textResource = R.string.meditation_background_sounds_nidra_option,
        soundResource = null,
        analyticsTrackName = "nidra",
        selectedSoundName = "nidra",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_nidra
    ),
    OBELISKS(
        textResource = R.string.meditation_background_sounds_obelisks_option,
        soundResource = null,
        analyticsTrackName = "obelisks",
        selectedSoundName = "obelisks",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_obelisks
    ),
    SERENITY(
        textResource = R.string.meditation_background_sounds_serenity_option,
        soundResource = null,
        analyticsTrackName = "serenity",
        selectedSoundName = "serenity",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_serenity
    ),
    DESERT_HOWLING_WIND(
        textResource = R.string.meditation_background_sounds_desert_howling_wind_option,
        soundResource = null,
        analyticsTrackName = "desert_howling_wind",
        selectedSoundName = "desert_howling_wind",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_desert_howling_wind
    ),
    FOREST_WIND_SUMMER(
        textResource = R.string.meditation_background_sounds_forest_wind_summer_option,
        soundResource = null,
        analyticsTrackName = "forest_wind_summer",
        selectedSoundName = "forest_wind_summer",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_forest_wind_summer
    ),
    LAKE_WIND_AMBIENCE(
        textResource = R.string.meditation_background_sounds_lake_wind_ambience_option,
        soundResource = null,
        analyticsTrackName = "lake_wind_ambience",
        selectedSoundName = "lake_wind_ambience",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_lake_wind_ambience
    ),
    SPRING_DAY_FOREST(
        textResource = R.string.meditation_background_sounds_spring_day_forest_option,
        soundResource = null,
        analyticsTrackName = "spring_day_forest",
        selectedSoundName = "spring_day_forest",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_spring_day_forest
    ),
    WIND_CHIMES_OF_SHELLS(
        textResource = R.string.meditation_background_sounds_wind_chimes_of_shells_option,
        soundResource = null,
        analyticsTrackName = "wind_chimes_of_shells",
        selectedSoundName = "wind_chimes_of_shells",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_wind_chimes_of_shells
    ),
    BARNYARD_WITH_ANIMALS(
        textResource = R.string.meditation_background_sounds_barnyard_with_animals_option,
        soundResource = null,
        analyticsTrackName = "barnyard_with_animals",
        selectedSoundName = "barnyard_with_animals",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_barnyard_with_animals
    ),
    FARM_MORNING_WITH_SHEEP(
        textResource = R.string.meditation_background_sounds_farm_morning_with_sheep_option,
        soundResource = null,
        analyticsTrackName = "farm_morning_with_sheep",
        selectedSoundName = "farm_morning_with_sheep",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_farm_morning_with_sheep
    ),
    OUTSIDE_NIGHT(
        textResource = R.string.meditation_background_sounds_outside_night_option,
        soundResource = null,
        analyticsTrackName = "outside_night",
        selectedSoundName = "outside_night",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_outside_night
    ),
    /**
     * The "forrest" spelling appears in the constant, the resource names and both name strings.
     * Because lookup is by exact string, correcting the spelling in selectedSoundName would stop
     * existing values from matching this entry.
     */
    DAYTIME_FORREST_BONFIRE(
        textResource = R.string.meditation_background_sounds_daytime_forrest_bonfire_option,
        soundResource = null,
        analyticsTrackName = "daytime_forrest_bonfire",
        selectedSoundName = "daytime_forrest_bonfire",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_daytime_forrest_bonfire
    ),
    FIRE(
        textResource = R.string.meditation_background_sounds_fire_option,
        soundResource = null,
        analyticsTrackName = "fire",
        selectedSoundName = "fire",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_fire
    ),
    JUNGLE_SMALL_RAPIDS(
        textResource = R.string.meditation_background_sounds_jungle_small_rapids_option,
        soundResource = null,
        analyticsTrackName = "jungle_small_rapids",
        selectedSoundName = "jungle_small_rapids",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_jungle_small_rapids
    ),
    JUNGLE_ATMOSPHERE_MORNING(
        textResource = R.string.meditation_background_sounds_jungle_atmosphere_morning_option,
        soundResource = null,
        analyticsTrackName = "jungle_atmosphere_morning",
        selectedSoundName = "jungle_atmosphere_morning",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_jungle_atmosphere_morning
    ),
    JUNGLE_ATMOSPHERE_AFTERNOON(
        textResource = R.string.meditation_background_sounds_jungle_atmosphere_afternoon_option,
        soundResource = null,
        analyticsTrackName = "jungle_atmosphere_afternoon",
        selectedSoundName = "jungle_atmosphere_afternoon",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_jungle_atmosphere_afternoon
    ),
    JUNGLE_ATMOSPHERE_NIGHT(
        textResource = R.string.meditation_background_sounds_jungle_atmosphere_night_option,
        soundResource = null,
        analyticsTrackName = "jungle_atmosphere_night",
        selectedSoundName = "jungle_atmosphere_night",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_jungle_atmosphere_night
    ),
    /**
     * The semicolon after the last entry ends the constant list; the companion object follows it.
     */
    JUNGLE_ATMOSPHERE_LATE_NIGHT(
        textResource = R.string.meditation_background_sounds_jungle_atmosphere_late_night_option,
        soundResource = null,
        analyticsTrackName = "jungle_atmosphere_late_night",
        selectedSoundName = "jungle_atmosphere_late_night",
        isFree = false,
        isEmbedded = false,
        fileUrl = R.string.file_url_meditation_background_jungle_atmosphere_late_night
    );

    companion object {
        /**
         * Performs a linear, case-sensitive scan of all entries and returns the first whose
         * selectedSoundName equals text. "rain" gives RAIN, while "Rain", "" or any unknown name
         * gives NO_SOUND, so the method never returns null. The selection names are currently
         * unique. If two entries ever shared a name, the one declared earlier would win.
         */
        fun fromSelectedSound(text: String): MeditationSoundType {
            return MeditationSoundType.values().find {
                it.selectedSoundName == text
            } ?: NO_SOUND
        }
    }
}
