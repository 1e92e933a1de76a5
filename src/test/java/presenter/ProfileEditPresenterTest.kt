/*
 * Opens the account store first. Then, in one callable run off the main thread, it stores a
 * profile with an empty name and the monge avatar, has ProfileEditPresenter update the name, and
 * reads the profile back. The result must keep the avatar alongside the new name. The listener
 * must have received exactly that profile, once.
 */
package presenter

import android.os.Looper
import app.core.AppContextHolder
import app.rating.ProfileUpdateListener
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule
import com.drabeza.meditation.vivo.domain.model.UserProfile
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

/**
 * The profile edit screen saves the user's name into the signed-in account's preferences (Kiwi
 * stand-in server).
 */
@RunWith(AppTestRunner::class)
class ProfileEditPresenterTest {

    @get:Rule
    val user = SignedInUser(5511911130002L)

    /** The SDK answers on the main looper: run it while waiting. */
    private fun <T> Single<T>.await(): T {
        // subscribeOn moves the work to an io thread while the test thread pumps the main looper.
        // Without that pumping, work that answers on the main looper would never finish and the
        // assert would fail after 60 seconds.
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
        // blockingAwait waits for the store's initialization inside the callable, while await
        // keeps the main looper running, so initialization that posts to it can complete.
        Single.fromCallable { provideAccountContextPersistenceModule().initialize().blockingAwait() }.await()
    }

    @Test
    fun anEditedNameIsStoredWithTheAvatarKeptAndHandedBack() {
        openAccountStore()
        val updated = mutableListOf<UserProfile>()
        val listener = object : ProfileUpdateListener {
            override fun onProfileUpdated(newProfile: UserProfile) { updated += newProfile }
        }

        // The write, the update and the read run in one callable on one io thread, so they happen
        // in that order and the read sees the update.
        val stored = Single.fromCallable {
            AppContextHolder.getUserPreferences().setUserProfile(UserProfile("", "monge"))
            ProfileEditPresenter(listener, AppContextHolder.getUserPreferences()).updateProfile("Ana")
            AppContextHolder.getUserPreferences().getUserProfile()
        }.await()

        assertEquals(UserProfile("Ana", "monge"), stored)
        // A single-element list means the listener was called exactly once, with the same profile
        // the preferences now hold.
        assertEquals(listOf(stored), updated)
    }
}
