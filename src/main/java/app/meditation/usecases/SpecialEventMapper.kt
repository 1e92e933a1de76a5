/*
 * Converts raw special event data into the domain SpecialEvent. Most fields are copied as they
 * are, the two color strings are parsed into color ints, the meditation lists are mapped item by
 * item, and a missing event id becomes an empty string.
 */
package app.meditation.usecases

import android.graphics.Color
import com.drabeza.meditation.vivo.data.model.SpecialEventData
import com.drabeza.meditation.vivo.data.model.SpecialEventDataMeditation
import com.drabeza.meditation.vivo.domain.model.SpecialEvent

object SpecialEventMapper {

    fun toSpecialEvent(specialEventData: SpecialEventData): SpecialEvent {
        val title = specialEventData.title
        val summary = specialEventData.summary
        val icon = specialEventData.icon
        val fullDescription = specialEventData.fullDescription
        val defaultMeditations = toSpecialEventMeditations(specialEventData.defaultMeditations)
        val liteMeditations = toSpecialEventMeditations(specialEventData.liteMeditations)
        val videoUrl = specialEventData.videoUrl
        val thumbVideoUrl = specialEventData.thumbVideoUrl
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so one
        // bad color makes the whole conversion fail.
        val primaryColor = Color.parseColor(specialEventData.primaryColor)
        val backgroundColor = Color.parseColor(specialEventData.backgroundColor)
        val startDate = specialEventData.startDate
        val endDate = specialEventData.endDate
        val eventId = specialEventData.eventId ?: ""
        // Arguments are positional, so this order, with the dates before the two colors, must
        // match the SpecialEvent constructor.
        return SpecialEvent(eventId, title, summary, icon, fullDescription, defaultMeditations, liteMeditations, videoUrl, thumbVideoUrl, startDate, endDate, primaryColor, backgroundColor)
    }

    private fun toSpecialEventMeditations(meditations: List<SpecialEventDataMeditation>): List<SpecialEvent.SpecialEventMeditation> {
        return meditations.map { specialEventDataMeditation ->
            SpecialEvent.SpecialEventMeditation(specialEventDataMeditation.objectiveId, specialEventDataMeditation.collectionId, specialEventDataMeditation.meditationId)
        }
    }

}
