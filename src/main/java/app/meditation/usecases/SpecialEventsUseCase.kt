/*
 * Each read of specialEvents fetches the enabled events from remote config again and maps every
 * one through SpecialEventMapper, so nothing is cached.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import app.subscription.RemoteConfigRepository

class SpecialEventsUseCase(private val repository: RemoteConfigRepository) {

    val specialEvents: List<SpecialEvent>
        get() = repository.getEnabledSpecialEventList().map { SpecialEventMapper.toSpecialEvent(it) }

}
