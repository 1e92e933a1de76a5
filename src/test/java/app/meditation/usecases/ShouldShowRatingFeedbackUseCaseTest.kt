/*
 * Checks the rating and feedback use cases against Remote Config holding the defaults from the
 * app's default-values XML, with a stub that reports the install as embedded or from the store.
 * Each result is read with blockingGet on the test thread.
 */
package app.meditation.usecases

import app.repository.ApkInfoRepository
import app.subscription.RemoteConfigRepository
import com.drabeza.meditation.vivo.R
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * When the after-meditation rating and feedback prompts may show, by the Remote Config values the
 * app ships: rating for store installs only, feedback for both kinds of install.
 */
@RunWith(AppTestRunner::class)
class ShouldShowRatingFeedbackUseCaseTest {

    private lateinit var remoteConfig: RemoteConfigRepository

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").build())
        }
        val firebase = FirebaseRemoteConfig.getInstance()
        // No fetch is made, so the values the use cases read are these defaults.
        firebase.setDefaultsAsync(R.xml.config_file_default_values)
        remoteConfig = RemoteConfigRepository(firebase, Gson())
    }

    /**
     * Gives a fixed answer for isEmbeddedApk; marking the install does nothing, so the answer
     * cannot change during a check.
     */
    private fun install(embedded: Boolean) = object : ApkInfoRepository {
        override fun isEmbeddedApk() = embedded
        override fun markAsEmbeddedApk() {}
    }

    @Test
    fun ratingIsAskedOnStoreInstallsOnly() {
        // The same config gives true for a store install and false for an embedded one, so the
        // kind of install decides the result.
        assertTrue(ShouldShowRatingUseCase(remoteConfig, install(embedded = false)).execute().blockingGet())
        assertFalse(ShouldShowRatingUseCase(remoteConfig, install(embedded = true)).execute().blockingGet())
    }

    @Test
    fun feedbackIsAskedOnEmbeddedInstallsToo() {
        assertTrue(ShouldShowFeedbackUseCase(remoteConfig, install(embedded = true)).execute().blockingGet())
    }
}
