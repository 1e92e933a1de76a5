/*
 * Follows one objective through the preferences, then builds NavigationActivity and finds that
 * objective's card anywhere in the decor view's tree. It taps the card and checks the
 * ObjectiveFragment that opens: its title, its popular, S.O.S. and collection lists, its hidden
 * progress bars, and the free-meditations line on the collection card. Everything loads
 * asynchronously, so each check goes through waitFor, which polls a lookup until the lookup
 * returns a value.
 */
package objective

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collection.cards.CollectionAdapter
import app.core.AppContextHolder
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.all
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.FollowingObjectives
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The home tab lists the objectives that the user follows; a tap on one opens its screen, which
 * shows the objective's S.O.S. meditations, its popular meditations and its collections.
 */
@RunWith(AppTestRunner::class)
class ObjectiveFragmentTest {

    /** The screens keep their progress in the signed-in account's store. */
    @get:Rule
    val user = SignedInUser(5511911120201L)

    /**
     * Polls up to 2400 times with 25 ms sleeps, about 60 seconds plus the time the lookups take.
     * Each pass idles the main looper first so that posted work has landed before find runs. The
     * non-local return from inside repeat leaves waitFor with the value it found.
     */
    private fun <T : Any> waitFor(what: String, find: () -> T?): T {
        repeat(2400) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Takes the text of every descendant with the title id. Only rows that already exist as child
     * views are seen, so the waits below retry until the adapter has bound some.
     */
    private fun RecyclerView.texts(): List<String> =
        all().filterIsInstance<TextView>().filter { it.id == R.id.title }.map { it.text.toString() }

    @Test
    fun aTappedObjectiveOpensItsScreen() {
        // Set before the activity is built so that the home tab lists this objective when it first
        // loads.
        AppContextHolder.getUserPreferences().setFollowingObjectives(FollowingObjectives(objectiveIds = mutableListOf("sleep_better")))
        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        val card = waitFor("the objective cards") {
            // The card is matched by its objective_card id and by the title inside it, because
            // other cards with the same id can be in the same tree.
            activity.window.decorView.all().firstOrNull {
                it.id == R.id.objective_card && it.findViewById<TextView>(R.id.title)!!.text == "Dormir melhor"
            }
        }

        card.performClick()

        val screen = waitFor("the objective's screen") {
            activity.supportFragmentManager.fragments.filterIsInstance<ObjectiveFragment>().firstOrNull()?.view
        }
        assertEquals("Dormir melhor", screen.findViewById<TextView>(R.id.objective_detail_title)!!.text.toString())
        val populars = screen.findViewById<RecyclerView>(R.id.rvPopulars)!!
        // takeIf turns an empty list into null, so waitFor keeps polling until rows are bound.
        assertTrue(waitFor("the popular meditations") { populars.texts().takeIf { it.isNotEmpty() } }
            .contains("Aquietar a mente"))
        val sos = screen.findViewById<RecyclerView>(R.id.rvSOS)!!
        assertEquals(listOf("Respiração da noite"), waitFor("the S.O.S. meditations") { sos.texts().takeIf { it.isNotEmpty() } })
        // Its collections but the S.O.S. one, each once, though each answers for its three durations.
        val collections = screen.findViewById<RecyclerView>(R.id.rvCollections)!!.adapter as CollectionAdapter
        // Read from the adapter's items rather than from views, and compared against a one-element
        // list, so any duplicate collection fails the check.
        assertEquals(listOf("Sono tranquilo"), waitFor("the collections") { collections.items.map { it.name }.takeIf { it.isNotEmpty() } })
        assertEquals("the collections' progress", View.GONE, screen.findViewById<View>(R.id.collection_progress)!!.visibility)
        assertEquals("the S.O.S. progress", View.GONE, screen.findViewById<View>(R.id.pbSos)!!.visibility)
        assertEquals("the S.O.S. title", View.VISIBLE, screen.findViewById<View>(R.id.tvSos)!!.visibility)
        // The account has no subscription, so the collection's card tells which meditations are free.
        waitFor("the card's free-meditations line") {
            // getChildAt(0) is null until the list has laid out a row, and the visibility filter
            // keeps the wait going until the line is shown.
            screen.findViewById<RecyclerView>(R.id.rvCollections)!!.getChildAt(0)
                ?.findViewById<View>(R.id.no_free_meditations_layout)?.takeIf { it.visibility == View.VISIBLE }
        }
    }
}
