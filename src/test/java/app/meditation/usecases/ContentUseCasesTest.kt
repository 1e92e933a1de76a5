/*
 * Runs the content use cases over real Firestore repositories on the test's Firebase app and
 * checks the objectives, collections and meditations they yield from the catalogue. The objective
 * repository reads collections through the collection repository, and both are made fresh in
 * setUp. Two tests subscribe on the calling thread and drain the main looper once before reading.
 * The fake-objective test subscribes on an IO thread because its use case blocks, and it polls the
 * main looper until the stream ends.
 */
package app.meditation.usecases

import android.os.Looper
import app.subscription.FirestoreCollectionRepository
import app.subscription.FirestoreMeditationRepository
import app.subscription.FirestoreObjectiveRepository
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Objectives, collections and special-event meditations of the shipped catalogue, as the content state allows. */
@RunWith(AppTestRunner::class)
class ContentUseCasesTest {

    private lateinit var collections: FirestoreCollectionRepository
    private lateinit var objectives: FirestoreObjectiveRepository

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").build())
        }
        val firestore = FirebaseFirestore.getInstance()
        collections = FirestoreCollectionRepository(firestore)
        objectives = FirestoreObjectiveRepository(firestore, collections)
    }

    @Test
    fun liteShowsOnlyLiteObjectivesWithTheirCollections() {
        val observer = FetchObjectivesUseCase(objectives).fetchDisplayableObjectives(AppContentState.LITE).test()
        shadowOf(Looper.getMainLooper()).idle()

        // Each emission is one objective; sorting by the order field keeps the check independent
        // of emission order.
        val shown = observer.values().sortedBy { it.order }
        assertEquals(listOf("sleep_better", "learn_more_about_meditation"), shown.map { it.id })
        val sleep = shown[0]
        assertEquals(listOf("sleep_basics", "sleep_sos"), sleep.collections.sortedBy { it.order }.map { it.id })
        // sos holds only the SOS collections, and collectionsSizeWithoutSos counts the others: 2
        // collections minus 1 SOS gives 1.
        assertEquals(listOf("sleep_sos"), sleep.sos.map { it.id })
        assertEquals(1, sleep.collectionsSizeWithoutSos)
        val basics = sleep.collections.first { it.id == "sleep_basics" }
        assertEquals(listOf("relax_body", "quiet_mind"), basics.meditationIds)
        assertEquals(1, basics.freeQuantity)
        // collectionDuration is nullable, and the !! makes a missing duration fail the test.
        assertEquals(10, basics.collectionDuration!!.mediumDurationInMinutes)
    }

    @Test
    fun specialEventMeditationsAreLockedForFreeUsersUnlessFree() {
        val meditations = FirestoreMeditationRepository(FirebaseFirestore.getInstance())
        val observer = SpecialEventMeditationsUseCase(collections, meditations).execute(
            listOf(
                SpecialEvent.SpecialEventMeditation("sleep_better", "sleep_basics", "quiet_mind"),
                SpecialEvent.SpecialEventMeditation("sleep_better", "sleep_basics", "relax_body")
            ),
            AppContentState.FREE
        ).test()
        shadowOf(Looper.getMainLooper()).idle()

        // Keyed by meditation id so the check holds in whatever order the two results arrive.
        val locked = observer.values().associate { it.meditation.id to it.isLocked }
        // Under FREE, relax_body stays open while quiet_mind is locked, in line with sleep_basics
        // listing relax_body first and having one free meditation.
        assertEquals(mapOf("quiet_mind" to true, "relax_body" to false), locked)
        assertEquals("Sono tranquilo", observer.values()[0].collection.name)
    }

    @Test
    fun fakeObjectiveIsMadeOfItsCatalogueCollections() {
        // It blocks on each collection's read, as it does off the main thread in the app.
        val observer = FetchFakeObjectivesUseCase(objectives).execute().subscribeOn(Schedulers.io()).test()
        // await with a 10 ms timeout returns false until the stream ends; each miss drains the
        // main looper, where Firestore delivers its results, so the blocked IO thread can
        // continue.
        while (!observer.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        // The outer single() checks there is exactly one emitted list, and the inner one checks
        // that list holds exactly one fake objective.
        val fake = observer.values().single().single()
        assertEquals("fake_short_meditations", fake.id)
        assertEquals(listOf("fake_short_meditations"), fake.collections.map { it.id })
        assertEquals("fake_short_meditations", fake.collections[0].objectiveId)
    }
}
