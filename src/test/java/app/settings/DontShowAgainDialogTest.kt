/*
 * Drives the settings screen's primary action into the player, waits for the tip dialog fragment
 * to appear and show, taps its Ok, and checks that the web view started from the player loads the
 * FAQ address string. The audio service is created by hand and registered with the shadow
 * application, so the player's bind to it succeeds without a real service start. Each screen is
 * built from the intent the previous one started, so the steps must run in this order.
 */
package app.settings

import android.content.ComponentName
import android.view.View
import android.webkit.WebView
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaActivity
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import com.drabeza.meditation.vivo.presentation.player.view.audioPlayer.MeditationAudioService
import com.drabeza.meditation.vivo.presentation.webview.view.WebViewActivity
import com.drabeza.meditation.vivo.until
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/**
 * On a Samsung phone with Android 9 or later the player shows the tip that audio may stop with the
 * screen off; its Ok opens the tip's FAQ page in the web view.
 */
@RunWith(AppTestRunner::class)
class DontShowAgainDialogTest {

    @get:Rule
    val user = SignedInUser(5511911150093L)

    @Test
    fun theSamsungTipsOkOpensItsFaqPage() {
        // Set before any activity is built, so every activity built afterwards sees this
        // manufacturer in Build.
        ShadowBuild.setManufacturer("samsung")
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MeditationAudioService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MeditationAudioService::class.java), service.onBind(null))
        val settings = Robolectric.buildActivity(IxdeTiaActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.btn_primary_action)!!.performClick()
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()

        var tip: DontShowAgainDialog? = null
        // The fragment may be added and shown only after setup returns, so the lookup repeats
        // until a dialog under that tag exists and is showing; the last fragment found stays in
        // tip for the click below.
        until("the Samsung tip") { tip = player.supportFragmentManager.findFragmentByTag("DontShowAgainDialog") as? DontShowAgainDialog; tip?.dialog?.isShowing == true }
        tip!!.dialog!!.findViewById<View>(R.id.new_samsung_dialog_ok)!!.performClick()

        val faq = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(player).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.url_samsung_android_9_faq), shadowOf(faq.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
