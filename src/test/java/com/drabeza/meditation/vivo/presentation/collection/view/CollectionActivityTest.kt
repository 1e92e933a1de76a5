/*
 * Two checks on the collection screen, both opened with the same deep-link extras for a signed-in
 * user. The first check polls until the list holds two rows, then compares the header and the row
 * titles with the catalogue, and compares each title's width with its measured text. The second
 * check recreates the activity and counts the CollectionFragment instances it holds.
 */
package com.drabeza.meditation.vivo.presentation.collection.view

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collection.cards.CollectionFragment
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A collection deep link (the splash's showDialog) opens the collection screen on the collection's
 * meditations from the shipped catalogue, each row's title laid out to its whole name (native
 * graphics measure the text).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectionActivityTest {

    @get:Rule
    val user = SignedInUser()

    /**
     * Each call builds a fresh intent, so the tests share no intent object.
     */
    private fun deepLink() = Intent(RuntimeEnvironment.getApplication(), CollectionActivity::class.java)
        .putExtra("OBJECTIVE_ID", "sleep_better")
        .putExtra("COLLECTION_ID", "sleep_basics")
        .putExtra("MEDITATION_ID", "relax_body")

    @Test
    fun aCollectionDeepLinkShowsTheCollectionsMeditations() {
        val activity = Robolectric.buildActivity(CollectionActivity::class.java, deepLink()).setup().get()

        var rows = emptyList<TextView>()
        // The loop polls up to 1200 times at 50 ms, about a minute. If two rows never appear, the
        // loop simply ends and the assertions below report what was found.
        for (attempt in 0 until 1200) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
            // Layout has to run before the RecyclerView creates any child views for the rows read
            // below.
            list?.measure(0, 0)
            list?.layout(0, 0, 1080, 1920)
            rows = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it).findViewById<TextView>(R.id.title)!! }
            if (rows.size == 2) break
            Thread.sleep(50)
        }

        assertEquals("Sono tranquilo", activity.findViewById<TextView>(R.id.collection_title)!!.text.toString())
        assertEquals(listOf("Relaxar o corpo", "Aquietar a mente"), rows.map { it.text.toString() })
        // Under native graphics, measureText returns the real pixel width of the name. A view
        // narrower than that could not show the whole name.
        rows.forEach { assertTrue("${it.text} is laid out whole", it.width >= it.paint.measureText(it.text.toString())) }
        assertTrue("the list is shown", activity.findViewById<RecyclerView>(R.id.recycler_view)!!.isShown)
    }

    @Test
    fun aRecreatedCollectionScreenHoldsOneCollection() {
        // recreate() rebuilds the activity and restores its saved fragments. A count above one
        // therefore means a second CollectionFragment was added alongside the restored one.
        val screen = Robolectric.buildActivity(CollectionActivity::class.java, deepLink()).setup().recreate()
        // Idling lets any pending fragment transactions commit before the count is taken.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("collection screens after the recreation", 1, screen.get().supportFragmentManager.fragments.filterIsInstance<CollectionFragment>().size)
    }
}
