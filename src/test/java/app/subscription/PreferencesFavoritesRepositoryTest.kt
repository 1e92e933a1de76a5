/*
 * Stores favourites through a repository over the account-context persistence module, then drives
 * the player's menu, the favourites screen and its nested lists down to the collection screen.
 * Each repository() call makes a fresh module and waits for its initialize, so reading through a
 * second instance checks what was stored rather than what one instance holds in memory. await
 * subscribes on the io scheduler and polls with until, because the SDK answers on the main looper.
 * itemAt forces a measure and a layout so that nested RecyclerViews have view holders to find.
 */
package app.subscription

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.base.MeditationPlaybackEvent
import app.core.AppContextHolder
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement
import com.drabeza.blockbuilder.persistence.data.AccountContextPersistenceModule
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.collection.view.CollectionActivity
import com.drabeza.meditation.vivo.presentation.favorites.view.FavoritesActivity
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import com.drabeza.meditation.vivo.presentation.player.view.audioPlayer.MeditationAudioService
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.nextStartedScreen
import com.drabeza.meditation.vivo.until
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The favourites store, kept in the signed-in user's account context on the Kiwi stand-in, and the
 * favourites screen over it.
 */
@RunWith(AppTestRunner::class)
class PreferencesFavoritesRepositoryTest {

    @get:Rule
    val user = SignedInUser(5511911120077L)

    /** The SDK answers on the main looper: run it while waiting. */
    private fun <T> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        // Ends on the first value or error; an error then fails the test through assertNoErrors.
        until("the store") { observer.valueCount() > 0 || observer.errorCount() > 0 }
        observer.assertNoErrors()
        return observer.values()[0]
    }

    /**
     * Turns a Completable into a Single of Unit so it waits the same way.
     */
    private fun Completable.await() = toSingleDefault(Unit).await()

    /** A repository over a store of its own, as a new process would have. */
    private fun repository() = PreferencesFavoritesRepository(UserPreferences(
        AccountContextPersistenceModule(provideRxKiwiAccountManagement(), provideAuthModule())
            .also { store -> Completable.defer { store.initialize() }.await() }))

    private fun RecyclerView.itemAt(position: Int): View {
        // A measure spec of 0 is UNSPECIFIED with size 0; the 1080 by 1920 layout then binds the
        // visible rows so findViewHolderForAdapterPosition can find them.
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        // The non-null assertion fails if the position was not laid out.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aFavouriteAddedIsStoredForTheUserAndARemovedOneIsGone() {
        val calm = FavoritedMeditation("objective-1", "collection-1", "meditation-1")
        val sleep = FavoritedMeditation("objective-2", "collection-2", "meditation-2")
        val first = repository()
        // A freshly signed-in user starts with no favourites.
        assertEquals(emptyList<FavoritedMeditation>(), first.getFavorites().await())
        first.addFavorite(calm).await()
        first.addFavorite(sleep).await()

        val second = repository()
        // The favourites come back in the order they were added.
        assertEquals(listOf(calm, sleep), second.getFavorites().await())
        assertTrue(second.isFavorite(calm).await())
        // The same meditation under another collection is another favourite.
        assertFalse(second.isFavorite(calm.copy(collection_id = "collection-2")).await())

        second.removeFavorite(calm).await()
        assertEquals(listOf(sleep), repository().getFavorites().await())
    }

    @Test
    fun aFavouriteAddedInThePlayerIsListedAndOpensItsMeditation() {
        val app = RuntimeEnvironment.getApplication()
        val meditation = Meditation(
            id = "relax_body", collectionId = "sleep_basics", name = "Relaxar o corpo", collectionTitle = "Sono tranquilo",
            isFree = true, audios = emptyList(), files = emptyList(), videoUrl = "", order = 0,
            videoPreviewUrl = "", objectiveId = "sleep_better"
        )
        val objective = Objective(id = "sleep_better", name = "Dormir melhor", lightVersion = true)
        val service = Robolectric.buildService(MeditationAudioService::class.java).create().get()
        // Registers the created service so the player's bind reaches this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MeditationAudioService::class.java), service.onBind(null))
        // The intent comes from the player's own factory, with a local file marked as downloaded.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, PlayerActivity.createIntent(app, meditation,
            File(filePath = "relax_body.enc", isDownloaded = true), objective, MeditationPlaybackEvent.ContentType.MEDITATION)
        ).setup().get()
        // The menu arrow adds the favourite; the test then polls the stored favourites instead of
        // assuming the click wrote them at once.
        player.findViewById<View>(R.id.player_menu_arrow)!!.performClick()
        until("the favourite") { AppContextHolder.getUserPreferences().getFavoritedMeditations().favorites.isNotEmpty() }

        val favorites = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        val list = favorites.findViewById<RecyclerView>(R.id.rvFavorites)!!
        until("the favourites") { list.adapter?.itemCount == 1 }
        assertEquals("Dormir melhor", list.itemAt(0).findViewById<TextView>(R.id.objectiveName)!!.text.toString())
        // Expanding the objective row fills its collections list; the looper is idled so that
        // update is applied before the nested list is read.
        list.itemAt(0).findViewById<View>(R.id.expandButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val collection = list.itemAt(0).findViewById<RecyclerView>(R.id.collectionsRecyclerView)!!.itemAt(0)
        assertEquals("Sono tranquilo", collection.findViewById<TextView>(R.id.collectionTitle)!!.text.toString())
        val row = collection.findViewById<RecyclerView>(R.id.meditationsRecyclerView)!!.itemAt(0)
        assertEquals("Relaxar o corpo", row.findViewById<TextView>(R.id.meditationTitle)!!.text.toString())

        row.performClick()
        // The row click must start the collection screen with the meditation to play as a
        // serializable extra under MEDITATION_TO_PLAY.
        val opened = favorites.nextStartedScreen("the meditation")
        assertEquals(CollectionActivity::class.java.name, opened.component?.className)
        assertEquals("relax_body", (opened.getSerializableExtra("MEDITATION_TO_PLAY") as Meditation).id)
    }
}
