package app.subscription

import android.Manifest
import android.os.Looper
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement
import com.drabeza.blockbuilder.persistence.data.AccountContextPersistenceModule
import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.drabeza.meditation.vivo.TestAppApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The favourites store: kept in the signed-in user's account context on the Kiwi stand-in. */
@RunWith(AppTestRunner::class)
class PreferencesFavoritesRepositoryTest {

    private val server get() = TestAppApplication.server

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

    private fun Completable.await() = toSingleDefault(Unit).await()

    /** A repository over a store of its own, as a new process would have. */
    private fun repository() = PreferencesFavoritesRepository(UserPreferences(
        AccountContextPersistenceModule(provideRxKiwiAccountManagement(), provideAuthModule())
            .also { store -> Completable.defer { store.initialize() }.await() }))

    @Test
    fun aFavouriteAddedIsStoredForTheUserAndARemovedOneIsGone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE)
        val auth = provideAuthModule()
        val msisdn = 5511911120077L
        auth.msisdnPinAuth.requestPincode(msisdn).await()
        val pin = server.lastPincodeSentTo(msisdn)
        auth.msisdnPinAuth.signUp(msisdn, pin).await()
        auth.msisdnPinAuth.signIn(msisdn, pin).await()

        val calm = FavoritedMeditation("objective-1", "collection-1", "meditation-1")
        val sleep = FavoritedMeditation("objective-2", "collection-2", "meditation-2")
        val first = repository()
        assertEquals(emptyList<FavoritedMeditation>(), first.getFavorites().await())
        first.addFavorite(calm).await()
        first.addFavorite(sleep).await()

        val second = repository()
        assertEquals(listOf(calm, sleep), second.getFavorites().await())
        assertTrue(second.isFavorite(calm).await())
        // The same meditation under another collection is another favourite.
        assertFalse(second.isFavorite(calm.copy(collection_id = "collection-2")).await())

        second.removeFavorite(calm).await()
        assertEquals(listOf(sleep), repository().getFavorites().await())
        auth.logout().await()
    }
}
