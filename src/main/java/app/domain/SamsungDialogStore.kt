package app.domain

import io.reactivex.Single

/**
 * Remembers the day the Samsung (dalro-dex) dialog was last shown (app.subscription.DalroDexRepository).
 */
interface SamsungDialogStore {
    fun isDialogDisplayedToday(): Single<Boolean>
    fun saveDisplayedToday()
}
