package com.drabeza.blockbuilder.pincode.reports

import android.Manifest
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.drabeza.blockbuilder.auth.provideAuthConfigurationManager
import com.drabeza.blockbuilder.pincode.reports.presentation.view.PincodeFaqDialog
import com.drabeza.blockbuilder.pincode.reports.presentation.view.PincodeFaqWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class PincodeFaqTest {

    @Test
    fun helpButtonOpensTheConfiguredFaqPage() {
        // Granted as at install, before the SDK starts, as the other tests that start it do.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE)
        val faqUrl = provideAuthConfigurationManager().pincodeProblemFaqUrl
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PincodeFaqDialog.newInstance(5511911120003L, faqUrl).show(host.supportFragmentManager, PincodeFaqDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = host.supportFragmentManager.findFragmentByTag(PincodeFaqDialog.TAG) as PincodeFaqDialog
        dialog.requireView().findViewById<View>(R.id.pincode_faq_help_button)!!.performClick()

        val started = shadowOf(host).nextStartedActivity
        val faq = Robolectric.buildActivity(PincodeFaqWebViewActivity::class.java, started).setup().get()
        assertEquals(faqUrl, shadowOf(faq.findViewById<WebView>(R.id.generic_web_view)).lastLoadedUrl)
    }
}
