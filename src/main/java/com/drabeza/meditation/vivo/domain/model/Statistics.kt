/*
 * Holds a user's meditation totals under snake_case JSON names; increaseTimeMeditatingBy grows the
 * total seconds, and calculateUpdatedMeditationMeanTime derives a new mean from the old count and
 * mean.
 */
package com.drabeza.meditation.vivo.domain.model

import com.google.gson.annotations.SerializedName

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.blockbuilder.persistence.BasePersistenceModel

import java.io.Serializable

import logging.LogTagProvider

data class Statistics(
    @SerializedName("time_meditating")
    var timeMeditating: Int = 0,
    @SerializedName("meditations_count")
    var meditationsCount: Int = 0,
    @SerializedName("meditations_mean_time")
    var meditationsMeanTime: Int = 0
) : Serializable, BasePersistenceModel {
    /**
     * The message carries the old total, the requested increase and their sum, so the recorded
     * report shows the rejected values.
     */
    private class InvalidTimeMeditatingException(oldDuration: Int, newIncreaseAmount: Int) : Exception("" +
        "Invalid new time meditation. " +
        "Current time = $oldDuration, " +
        "requested increase = $newIncreaseAmount, " +
        "new total amount would be ${oldDuration + newIncreaseAmount}. " +
        "All values are in seconds.")

    fun hasMeditated() = timeMeditating > 0

    fun increaseTimeMeditatingBy(newMeditationTimeInSecondsAmount: Int) {
        // Only 1 to 7200 seconds is added; zero, negative or larger values leave the total
        // unchanged and are logged and reported instead.
        if (newMeditationTimeInSecondsAmount > 0 && newMeditationTimeInSecondsAmount <= 7200) {
            this.timeMeditating += newMeditationTimeInSecondsAmount
        } else {
            Log.e(LogTagProvider.tagFor(this), "Unexpected new duration found: $newMeditationTimeInSecondsAmount")
            FirebaseCrashlytics.getInstance().recordException(
                InvalidTimeMeditatingException(
                    oldDuration = this.timeMeditating,
                    newIncreaseAmount = newMeditationTimeInSecondsAmount
                )
            )
        }
    }

    companion object {
        fun calculateUpdatedMeditationMeanTime(
            statistics: Statistics,
            durationInSeconds: Long,
            newMeditationsCount: Int
        ): Int {
            val meditationsMeanTime = statistics.meditationsMeanTime
            // Rebuilds the old sum as count times mean, adds the new duration and divides with
            // truncation: count 2, mean 300, duration 600 and new count 3 give 400. A zero new
            // count throws ArithmeticException.
            return ((statistics.meditationsCount * meditationsMeanTime + durationInSeconds) / newMeditationsCount).toInt()
        }
    }
}
