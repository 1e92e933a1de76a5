/*
 * Checks the pincode FAQ dialog end to end under Robolectric. showHelp shows the dialog on a new
 * FragmentActivity with the FAQ URL from the auth configuration and returns both, and each test
 * then clicks one of the dialog's buttons. The first test follows the started Intent into the web
 * view activity and checks which URL it loaded. The second waits for the SDK to record the
 * install, then sends a report through the report dialog. It waits for the success alert and reads
 * the saved reports back from Firestore, polling the main looper for up to sixty seconds because
 * the replies are posted back to it.
 */
package com.drabeza.blockbuilder.pincode.reports

import android.Manifest
import android.os.Looper
import app.kiwi.ProfileStorage
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.drabeza.blockbuilder.auth.provideAuthConfigurationManager
import com.drabeza.blockbuilder.pincode.reports.domain.PincodeReport
import com.drabeza.blockbuilder.pincode.reports.presentation.view.PincodeFaqDialog
import com.drabeza.blockbuilder.pincode.reports.presentation.view.PincodeFaqWebViewActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.drabeza.meditation.vivo.TestAppApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(AppTestRunner::class)
class PincodeFaqTest {

    private val server get() = TestAppApplication.server

    /**
     * Returns the instance the fragment manager holds, looked up by tag, rather than the one
     * newInstance built, so the caller can reach its view.
     */
    private fun showHelp(msisdn: Long): Pair<FragmentActivity, PincodeFaqDialog> {
        // Granted as at install, before the SDK starts, as the other tests that start it do.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE)
        // The same configured URL is read again in the first test and compared with what the web
        // view loaded.
        val faqUrl = provideAuthConfigurationManager().pincodeProblemFaqUrl
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PincodeFaqDialog.newInstance(msisdn, faqUrl).show(host.supportFragmentManager, PincodeFaqDialog.TAG)
        // show() commits its transaction later on the main thread, so idling the looper is what
        // makes findFragmentByTag find the dialog with its view created.
        shadowOf(Looper.getMainLooper()).idle()
        return host to host.supportFragmentManager.findFragmentByTag(PincodeFaqDialog.TAG) as PincodeFaqDialog
    }

    @Test
    fun helpButtonOpensTheConfiguredFaqPage() {
        val (host, dialog) = showHelp(5511911120003L)
        dialog.requireView().findViewById<View>(R.id.pincode_faq_help_button)!!.performClick()

        // nextStartedActivity takes the Intent the click started off the host's queue; it is null
        // if nothing started, and then building the activity below fails.
        val started = shadowOf(host).nextStartedActivity
        val faq = Robolectric.buildActivity(PincodeFaqWebViewActivity::class.java, started).setup().get()
        assertEquals(provideAuthConfigurationManager().pincodeProblemFaqUrl,
            shadowOf(faq.findViewById<WebView>(R.id.generic_web_view)).lastLoadedUrl)
    }

    @Test
    fun aReportOfTheProblemIsSavedWithTheAppVersion() {
        // The SDK installs the app on the server as it starts: the report carries what it sent.
        val installed = System.currentTimeMillis() + 60000
        // The loop ends as soon as the install is recorded or the deadline passes, and the test
        // goes on either way; if the install never lands, the later asserts fail instead.
        while (!ProfileStorage.getInstance(RuntimeEnvironment.getApplication()).isInstalled && System.currentTimeMillis() < installed) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        val (host, help) = showHelp(5511911120004L)
        help.requireView().findViewById<View>(R.id.pincode_faq_report_problem_button)!!.performClick()
        // Runs the transaction that shows the report dialog, so the tag lookup on the next line
        // finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val report = host.supportFragmentManager.findFragmentByTag("PINCODE_REPORT_DIALOG_TAG") as DialogFragment
        report.requireView().findViewById<EditText>(R.id.pincode_report_email)!!.setText("ana@example.org")
        report.requireView().findViewById<View>(R.id.pincode_report_problem_send_button)!!.performClick()

        val shown = System.currentTimeMillis() + 60000
        // The send finishes off the main thread, so the looper is idled repeatedly until the alert
        // it posts exists.
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < shown) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertEquals(host.getString(R.string.report_pincode_problem_success_title),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        // Reads the task's result directly; expected to be the report whose app version came from
        // the install the loop waited for.
        val saved = FirebaseFirestore.getInstance().collection("pincode_reports").get().result
            .toObjects(PincodeReport::class.java)
        // Exactly one report is expected, with the Long msisdn 5511911120004 saved as the string
        // "5511911120004"; any other report in the collection makes the list longer and fails the
        // test.
        assertEquals(listOf(Triple("3.0.0", "ana@example.org", "5511911120004")),
            saved.map { Triple(it.appVersion, it.email, it.msisdn) })
    }
}
