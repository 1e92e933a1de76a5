/*
 * Builds FetchObjectiveByIdUseCase over a FetchObjectivesUseCase that reads the catalogue through
 * real Firestore repositories, then checks one known id and one unknown id. Each result is read
 * after one drain of the main looper, where the reads are delivered.
 */
package app.meditation.usecases

import android.os.Looper
import app.subscription.FirestoreCollectionRepository
import app.subscription.FirestoreObjectiveRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One objective of the shipped catalogue picked by its id among those a full subscriber sees. */
@RunWith(AppTestRunner::class)
class FetchObjectiveByIdUseCaseTest {

    private lateinit var fetchObjectives: FetchObjectivesUseCase

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").build())
        }
        val firestore = FirebaseFirestore.getInstance()
        fetchObjectives = FetchObjectivesUseCase(FirestoreObjectiveRepository(firestore, FirestoreCollectionRepository(firestore)))
    }

    @Test
    fun findsTheObjectiveWithItsCollections() {
        // The id is fixed when the use case is built; fetchObjectiveById takes no argument.
        val observer = FetchObjectiveByIdUseCase(fetchObjectives, "sleep_better").fetchObjectiveById().test()
        shadowOf(Looper.getMainLooper()).idle()

        val objective = observer.values().single()
        assertEquals("sleep_better", objective.id)
        // Collection ids are sorted so the check does not depend on the order the repository
        // returns them in.
        assertEquals(listOf("sleep_basics", "sleep_sos"), objective.collections.map { it.id }.sorted())
    }

    @Test
    fun anUnknownIdFails() {
        val observer = FetchObjectiveByIdUseCase(fetchObjectives, "no_such_objective").fetchObjectiveById().test()
        shadowOf(Looper.getMainLooper()).idle()

        // An id that matches no objective ends the stream with NoSuchElementException; it does not
        // complete empty.
        observer.assertError(NoSuchElementException::class.java)
    }
}
