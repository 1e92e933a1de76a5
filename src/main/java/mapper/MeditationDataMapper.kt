package mapper

import com.drabeza.meditation.vivo.data.model.MeditationData
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation

/**
 * Turns a meditation document into the domain Meditation, placed in a collection and objective at
 * position [order]; each audio becomes a file not yet downloaded.
 */
object MeditationDataMapper {

    fun map(
        data: MeditationData,
        collectionName: String,
        collectionId: String,
        order: Int,
        objectiveId: String
    ): Meditation {
        val audios = data.audios.orEmpty().mapNotNull { it.downloadUrl }
        return Meditation(
            id = data.id.orEmpty(),
            collectionId = collectionId,
            name = data.name.orEmpty(),
            collectionTitle = collectionName,
            isFree = data.isFree ?: false,
            audios = audios,
            files = audios.map { File(audioUrl = it) },
            videoUrl = data.videoUrl.orEmpty(),
            order = order,
            videoPreviewUrl = data.videoPreviewUrl.orEmpty(),
            objectiveId = objectiveId,
            tags = data.tags.orEmpty()
        )
    }
}
