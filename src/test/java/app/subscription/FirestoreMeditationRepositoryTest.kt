/*
 * Reads meditations, populars and the weekly highlight through the repository over a
 * FirebaseFirestore instance, idling the main looper after each subscription so the reads finish
 * before their results are checked. The weekly test edits the highlights documents in place and
 * restores them in a finally block, since other tests read the same map. strayErrors swaps
 * RxJava's global error handler for one that collects, so errors that reach no subscriber can be
 * asserted absent.
 */
package app.subscription

import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonObject
import com.drabeza.meditation.vivo.data.model.PopularData
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Meditations read from the catalogue that ships with the app. */
@RunWith(AppTestRunner::class)
class FirestoreMeditationRepositoryTest {

    private lateinit var repository: FirestoreMeditationRepository

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // An earlier test in the same process may already have initialised FirebaseApp, and
        // initialising the default app twice throws.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").build())
        }
        repository = FirestoreMeditationRepository(FirebaseFirestore.getInstance())
    }

    @Test
    fun collectionMeditationsKeepTheirPlaceAndAudios() {
        val observer = repository
            .getMeditations(listOf("quiet_mind", "relax_body"), "Sono tranquilo", "sleep_basics", "sleep_better")
            .test()
        shadowOf(Looper.getMainLooper()).idle()

        // Sorted by order so the check does not depend on the order in which the repository emits
        // them.
        val meditations = observer.values().single().sortedBy { it.order }
        assertEquals(listOf("quiet_mind", "relax_body"), meditations.map { it.id })
        assertEquals(listOf(false, true), meditations.map { it.isFree })
        assertEquals("sleep_better", meditations[0].objectiveId)
        assertEquals(3, meditations[1].files.size)
        assertEquals("http://localhost/media/relax_body_5.mp3", meditations[1].files[0].audioUrl)
    }

    @Test
    fun popularsOfAnObjectiveComeWithTheirCollection() {
        val observer = repository.fetchPopulars("control_anxiety").test()
        shadowOf(Looper.getMainLooper()).idle()

        val popular = observer.values().single().single()
        assertEquals("calm_breath", popular.id)
        assertEquals("anxiety_first_steps", popular.collectionId)
        assertEquals("Respirar com calma", popular.collectionTitle)
    }

    /** Errors that reach RxJava's global handler (undeliverable ones) while [block] runs. */
    private fun strayErrors(block: () -> Unit): List<Throwable> {
        val errors = mutableListOf<Throwable>()
        val handler = RxJavaPlugins.getErrorHandler()
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        // The previous handler is restored even if block throws, so a failing assertion inside
        // does not leave the collector installed for later tests.
        try { block() } finally { RxJavaPlugins.setErrorHandler(handler) }
        return errors
    }

    @Test
    fun theWeeklyMeditationFailsWithoutHighlightsAndSkipsABrokenOne() {
        val highlights = FirebaseFirestore.getInstance().documents.getValue("highlights")
        // With weekly removed, the fetch finds no weekly highlight, which the test expects to end
        // in NoSuchElementException.
        val weekly = highlights.remove("weekly")!!
        try {
            val none = repository.fetchWeeklyMeditation().test()
            shadowOf(Looper.getMainLooper()).idle()
            none.assertError(NoSuchElementException::class.java)

            highlights["weekly"] = weekly
            // This highlight names a meditation that does not exist; the fetch must still emit
            // what_is_meditation and send no undeliverable error to the global handler.
            highlights["broken"] = JsonObject().apply { addProperty("meditationId", "no_such_meditation") }
            val errors = strayErrors {
                val observer = repository.fetchWeeklyMeditation().test()
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals("what_is_meditation", observer.values().single().id)
            }
            assertTrue(errors.toString(), errors.isEmpty())
        } finally {
            highlights.remove("broken")
            highlights["weekly"] = weekly
        }
    }

    @Test
    fun aPopularsReadThatFailsAfterItsSubscriberLeftIsDropped() {
        FirebaseFirestore.getInstance().collection("populars")
            .add(PopularData(meditationId = "no_such_meditation", objectiveId = "no_such_objective"))
        val errors = strayErrors {
            // Disposing right after subscribing means the read ends with no subscriber left, so
            // any error from it would go to the global handler collected here.
            repository.fetchPopulars("no_such_objective").test().dispose()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(errors.toString(), errors.isEmpty())
    }
}
