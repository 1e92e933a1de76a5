/*
 * Lists the selectable session lengths and looks an entry up by its minute count. Each entry pairs
 * a string resource label with its length in minutes.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.meditation.vivo.R

enum class IxdeTiaTime(val label: Int, val durationInMinutes: Int) {
  _3_MINUTES(R.string.unguided_meditation_time_3_min, 3),
  _5_MINUTES(R.string.unguided_meditation_time_5_min, 5),
  _10_MINUTES(R.string.unguided_meditation_time_10_min, 10),
  _15_MINUTES(R.string.unguided_meditation_time_15_min, 15),
  _20_MINUTES(R.string.unguided_meditation_time_20_min, 20),
  _30_MINUTES(R.string.unguided_meditation_time_30_min, 30),
  _45_MINUTES(R.string.unguided_meditation_time_45_min, 45),
  _1_HOUR(R.string.unguided_meditation_time_1_hour, 60),
  _1_HOUR_AND_A_HALF(R.string.unguided_meditation_time_1h30_hour, 90),
  _2_HOURS(R.string.unguided_meditation_time_2_hours, 120);

  companion object {
    /**
     * first throws NoSuchElementException for a minute count not listed, such as 7 or 0. Only the
     * ten exact values, such as 3 or 90, resolve.
     */
    fun fromDuration(durationInMinutes: Int): IxdeTiaTime =
        values().first { it.durationInMinutes == durationInMinutes }
  }
}
