/*
 * A persisted hour and minute pair, where default() gives 0 and 0 and neither field is
 * range-checked.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import java.io.Serializable

data class ScheduleTime(
    val scheduledHour: Int,
    val scheduledMinute: Int
) : Serializable, BasePersistenceModel {

    companion object {

        fun default(): ScheduleTime {
            return ScheduleTime(0, 0)
        }
    }
}
