package app.mapper

import com.drabeza.meditation.vivo.data.model.ObjectiveData
import com.drabeza.meditation.vivo.domain.model.Objective

/**
 * Turns an objective document into the domain Objective; its collections are read separately.
 */
object ObjectiveDataMapper {

    fun map(data: ObjectiveData): Objective = Objective(
        id = data.id.orEmpty(),
        name = data.name.orEmpty(),
        order = data.order ?: Int.MAX_VALUE,
        tags = data.tags.orEmpty(),
        lightVersion = data.lightVersion ?: false
    )
}
