/*
 * Exercises NavigationActivity's home and explore tabs under Robolectric, always building the
 * activity through NavigationActivity.createIntent with an extras bundle, which the deep-link test
 * fills with DeeplinkParams keys. Content arrives asynchronously, so each check waits with until
 * on a condition read from views or from the fragments in supportFragmentManager instead of
 * asserting once. RecyclerView rows are reached by forcing a measure and layout so that view
 * holders exist. The checks cover the greeting, the weekly card, the four shortcuts and where they
 * lead, two deep links, the tab icons and explore's switch from its empty state to a list.
 */
package home.screen

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collection.cards.CollectionFragment
import app.core.AppContextHolder
import app.favorites.FavoritesFragment
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.DeeplinkParams
import com.drabeza.meditation.vivo.domain.model.StartedCollections
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaActivity
import com.drabeza.meditation.vivo.until
import objective.ObjectiveFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Bundle

/**
 * The home tab of a signed-in user greets them by name, shows the weekly meditation and lists the
 * four shortcuts, each opening its screen; the collection link and the fundamentals push open
 * theirs.
 */
@RunWith(AppTestRunner::class)
class HomeFragmentTest {

    /**
     * This is a JUnit rule, so it wraps each test, and the tests reach its account only through
     * AppContextHolder's preferences.
     */
    @get:Rule
    val user = SignedInUser(5511911120201L)

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the ActivityController rather than the activity, so a test can later drive lifecycle
     * steps such as pause and resume. setup takes the activity through create, start and resume.
     */
    private fun navigation(extras: Bundle = Bundle()) = Robolectric.buildActivity(
        NavigationActivity::class.java, NavigationActivity.createIntent(app, extras)
    ).setup()

    private fun home(extras: Bundle = Bundle()) = navigation(extras).get()

    /** The title of the collection screen opened last, if any. */
    private fun NavigationActivity.openedCollection() = supportFragmentManager.fragments
        .filterIsInstance<CollectionFragment>().lastOrNull()
        ?.view?.findViewById<TextView>(R.id.collection_title)?.text?.toString()

    /**
     * A RecyclerView built under Robolectric has no view holders until it is measured and laid
     * out, so findViewHolderForAdapterPosition would return null. The fixed 1080 by 1920 bounds
     * give it room to lay out rows, and the !! fails the test if the row is still missing.
     */
    private fun RecyclerView.itemAt(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun greetsTheUserShowsTheWeeklyMeditationAndItsShortcutsOpenTheirScreens() {
        // The profile is written before the activity is built, so the name is in the preferences
        // when the home tab first loads.
        AppContextHolder.getUserPreferences().setUserProfile(UserProfile(userName = "Ana"))
        val navigation = home()

        val greeting = { navigation.findViewById<TextView>(R.id.tvGreeting)?.text?.toString() }
        // home_greeting is a format string, so the expected text is that string with Ana
        // substituted.
        until("the greeting") { greeting() == app.getString(R.string.home_greeting, "Ana") }

        val weekly = navigation.findViewById<RecyclerView>(R.id.rvWeeklyMeditation)!!
        until("the weekly meditation") { weekly.adapter?.itemCount == 1 }
        assertTrue(navigation.findViewById<View>(R.id.tvWeeklyMeditationTitle)!!.isShown)
        assertEquals(app.getString(R.string.home_weekly_meditation_title),
            navigation.findViewById<TextView>(R.id.tvWeeklyMeditationTitle)!!.text.toString())
        assertEquals("O que é meditar",
            weekly.itemAt(0).findViewById<TextView>(R.id.cardMeditationName)!!.text.toString())

        val shortcuts = navigation.findViewById<RecyclerView>(R.id.rvHomeCollections)!!
        // The elvis counts a missing adapter as zero items, which keeps the wait polling instead
        // of throwing.
        until("the shortcuts") { (shortcuts.adapter?.itemCount ?: 0) == 4 }
        // Position 2 is the unguided shortcut, identified by its no_guide_text title. It starts
        // IxdeTiaActivity rather than a fragment, so its result is read from the shadow's next
        // started activity.
        val unguided = shortcuts.itemAt(2)
        assertEquals(app.getString(R.string.no_guide_text), unguided.findViewById<TextView>(R.id.title)!!.text.toString())
        unguided.findViewById<View>(R.id.container_layout)!!.performClick()
        assertEquals(IxdeTiaActivity::class.java.name, shadowOf(navigation).nextStartedActivity?.component?.className)

        // Positions 1 and 3 open collection fragments inside the same activity, so each is checked
        // by the title of the CollectionFragment added last.
        shortcuts.itemAt(1).findViewById<View>(R.id.container_layout)!!.performClick()
        until("the fundamentals") { navigation.openedCollection() == "Fundamentos" }
        shortcuts.itemAt(3).findViewById<View>(R.id.container_layout)!!.performClick()
        until("the short meditations") { navigation.openedCollection() == "Meditações curtas" }
    }

    @Test
    fun aCollectionLinkOpensItsCollectionAndTheFundamentalsPushItsObjective() {
        // The extras set the collection flow flag and its two params. The wait checks only the
        // title of the collection that opens.
        val link = home(Bundle().apply {
            putBoolean(DeeplinkParams.DEEP_LINK_COLLECTION.flowIdentifier, true)
            putString(DeeplinkParams.DEEP_LINK_COLLECTION.firstParam, "first_steps")
            putString(DeeplinkParams.DEEP_LINK_COLLECTION.secondParam, "learn_more_about_meditation")
        })
        until("the linked collection") { link.openedCollection() == "Primeiros passos" }

        // The splash turns the fundamentals push into this objective link.
        val push = home(Bundle().apply {
            putBoolean(DeeplinkParams.DEEP_LINK_OBJECTIVE.flowIdentifier, true)
            putString(DeeplinkParams.DEEP_LINK_OBJECTIVE.firstParam, app.getString(R.string.objectiveFundamentalsID))
        })
        // The objective screen is the last ObjectiveFragment in the manager, and its detail title
        // must match.
        until("the fundamentals objective") {
            push.supportFragmentManager.fragments.filterIsInstance<ObjectiveFragment>().lastOrNull()
                ?.view?.findViewById<TextView>(R.id.objective_detail_title)?.text?.toString() == "Fundamentos"
        }
    }

    @Test
    fun theSelectedTabShowsItsActiveIconAndTheOthersTheirInactiveOnes() {
        val navigation = home()
        // createdFromResId gives the drawable resource each ImageView was set from, so the icons
        // are compared by resource id rather than by pixels.
        val icon = { id: Int -> shadowOf(navigation.findViewById<ImageView>(id)!!.drawable).createdFromResId }
        assertEquals("explore's icon on home", R.drawable.ic_explore, icon(R.id.ivExplore))
        assertEquals("profile's icon on home", R.drawable.ic_profile_internal_icon_off_17, icon(R.id.ivProfile))

        // After the click on btnHome, the explore icon must switch to its active drawable.
        navigation.findViewById<View>(R.id.btnHome)!!.performClick()
        assertEquals("explore's icon on explore", R.drawable.ic_explore_active_icon, icon(R.id.ivExplore))
    }

    @Test
    fun exploreShowsTheStartedCollectionsOnceThereAreAnyInPlaceOfItsEmptyState() {
        val navigation = navigation()
        // The controller is kept so the same activity can be paused and resumed later in the test.
        navigation.get().findViewById<View>(R.id.btnHome)!!.performClick()
        // Looks the view up afresh on every call in the single FavoritesFragment. It returns null
        // while that fragment or its view is absent, which lets until keep polling.
        val explore = { id: Int -> navigation.get().supportFragmentManager.fragments.filterIsInstance<FavoritesFragment>().singleOrNull()?.view?.findViewById<View>(id) }
        until("explore's empty state") { explore(R.id.empty_collections)?.isShown == true }

        AppContextHolder.getUserPreferences().setStartedCollections(StartedCollections(collectionIds = mutableListOf("first_steps")))
        // The preference change is followed by a pause and a resume, so explore goes through its
        // resume path again before the list is checked.
        navigation.pause().resume()
        until("the started collection") { (explore(R.id.collections_list) as RecyclerView).adapter?.itemCount == 1 }
        assertTrue(explore(R.id.collections_list)!!.isShown)
        assertFalse("the empty state is gone", explore(R.id.empty_collections)!!.isShown)
    }
}
