/*
 * Remembers the local day on which a dialog was last shown. saveDisplayedToday formats the current
 * time as yyyy-MM-dd and writes it under one cache key. isDialogDisplayedToday defers a read of
 * that key and compares the stored string with today's, so a missing entry or a date from any
 * other day yields false.
 */
package app.subscription

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import com.drabeza.blockbuilder.core.cache.CacheModule
import io.reactivex.Single
import app.domain.SamsungDialogStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DalroDexRepository(
    private val cacheModule: CacheModule
) : SamsungDialogStore {

    override fun isDialogDisplayedToday(): Single<Boolean> {
        return Single.fromCallable { readDalroDexDisplayed(this) }
    }

    override fun saveDisplayedToday() {
        // Removes the previous entry first, so the key holds only the newest date.
        cacheModule.clear(DIALOG_DISPLAYED_TODAY)

        // The date has day granularity in the default time zone, so "today" ends at local
        // midnight. The pattern must match the one used in readDalroDexDisplayed.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val displayDate = dateFormat.format(Calendar.getInstance().time)
        cacheModule.save(DIALOG_DISPLAYED_TODAY, SamsungModuleDisplayDate(displayDate))
    }

    data class SamsungModuleDisplayDate(
        private val date: String
    ) : BasePersistenceModel {
        fun getDate(): String = date
    }

    companion object {
        private const val DIALOG_DISPLAYED_TODAY = "samsung_dialog_displayed_today"

        private fun readDalroDexDisplayed(repository: DalroDexRepository): Boolean {
            val samsungInstallModuleDate: SamsungModuleDisplayDate? =
                repository.cacheModule.read(DIALOG_DISPLAYED_TODAY, SamsungModuleDisplayDate::class)
            return if (samsungInstallModuleDate == null) {
                false
            } else {
                // Equality is plain string comparison, so a date saved just before local midnight
                // no longer matches after it, and the dialog counts as not shown on the new day.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val displayDate = dateFormat.format(Calendar.getInstance().time)
                (samsungInstallModuleDate.getDate() == displayDate)
            }
        }
    }
}
