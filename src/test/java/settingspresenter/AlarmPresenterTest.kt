/*
 * Saves 07:30 through one AlarmPresenter, then builds a second presenter over the same preferences
 * and initializes it, recording every AlarmView call in order. The checks cover the stored
 * schedule time, the notifications flag and the single AlarmMeditationJob request in JobManager.
 * Together they show that the save was stored, turned notifications on and scheduled the reminder.
 */
package settingspresenter

import android.os.Looper
import app.core.AppContextHolder
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule
import com.drabeza.meditation.vivo.domain.model.ScheduleTime
import com.evernote.android.job.JobManager
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import org.robolectric.Shadows.shadowOf
import settingsview.AlarmView

/**
 * The reminder time screen saves into the signed-in account's preferences (Kiwi stand-in server)
 * and schedules the daily reminder.
 */
@RunWith(AppTestRunner::class)
class AlarmPresenterTest {

    @get:Rule
    val user = SignedInUser(5511911130001L)

    /** The SDK answers on the main looper: run it while waiting. */
    private fun <T> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        val deadline = System.currentTimeMillis() + 60000
        while (observer.valueCount() == 0 && observer.errorCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        observer.assertNoErrors()
        return observer.values()[0]
    }

    /** The account's store, opened as the splash opens it for a signed-in user. */
    private fun openAccountStore() {
        // Initialization runs on an io thread, and await keeps the main looper turning, so it can
        // finish before the presenters touch the preferences.
        Single.fromCallable { provideAccountContextPersistenceModule().initialize().blockingAwait() }.await()
    }

    @Test
    fun aSavedReminderTimeIsStoredTurnsNotificationsOnAndIsScheduled() {
        openAccountStore()
        // Records the view calls in order, mixing strings and ScheduleTime values, so the final
        // assert checks both which calls came and their sequence.
        val seen = mutableListOf<Any>()
        val view = object : AlarmView {
            override fun initialize() {}
            override fun showScheduleTime(hour: Int, minute: Int) { seen += "shown $hour:$minute" }
            override fun showCurrentTime() { seen += "now" }
            override fun finishWithScheduleTime(scheduleTime: ScheduleTime) { seen += scheduleTime }
        }

        val stored = Single.fromCallable {
            // The first presenter finds no stored time and shows the current time.
            // setupScheduleTime takes the hour and minute as strings, and "07" and "30" must
            // finish as ScheduleTime(7, 30) with the leading zero gone.
            AlarmPresenter(view, AppContextHolder.getUserPreferences()).run { onInitialize(); setupScheduleTime("07", "30") }
            val preferences = AppContextHolder.getUserPreferences()
            // A second presenter built after the save must read 7:30 back and show it, which
            // produces the "shown 7:30" entry.
            AlarmPresenter(view, preferences).onInitialize()
            preferences.getScheduledMeditation() to preferences.areNotificationsEnabled()
        }.await()

        assertEquals(ScheduleTime(7, 30) to true, stored)
        assertEquals(listOf("now", ScheduleTime(7, 30), "shown 7:30"), seen)
        // After both presenters have run, exactly one job request under the AlarmMeditationJob tag
        // must be pending.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("AlarmMeditationJob").size)
    }
}
