package com.drabeza.blockbuilder.auth.flow

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.onboarding.view.AtmaOnboardingActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.IntroActivity
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status
import io.reactivex.schedulers.Schedulers
import kiwi.KiwiServer
import com.drabeza.meditation.vivo.TestAppApplication
import com.drabeza.meditation.vivo.sms
import com.drabeza.meditation.vivo.nextStartedScreen
import com.drabeza.meditation.vivo.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A new user signs in from the intro with the phone number: the sign-in screen asks the Kiwi
 * server for a PIN, the SDK reads it from the SMS that arrives from the configured sender (27890),
 * the sign-in screen returns RESULT_OK and the intro goes on to the onboarding. The sign-in screen
 * also takes the PIN that the SMS Retriever hands on, and signs in with Facebook (the stand-in's
 * device account) when the Kiwi server vouches for the account's token.
 */
@RunWith(AppTestRunner::class)
class AuthFlowTest {

    /** Runs [block] with the Kiwi server up and no one signed in. */
    private fun signedOut(block: (KiwiServer) -> Unit) {
        try {
            val logout = provideAuthModule().logout().onErrorComplete().subscribeOn(Schedulers.io()).test()
            until("the logout") { logout.isTerminated }
            block(TestAppApplication.server)
        } finally {
            LoginManager.deviceAccount = null
        }
    }

    private fun signIn(mode: AuthFragment.AuthMode) = Robolectric.buildActivity(AuthActivity::class.java,
        AuthActivity.createIntent(RuntimeEnvironment.getApplication(), mode)).setup().get()

    @Test
    fun facebookSignInWithTheDevicesAccountAndATokenTheServerRefuses() = signedOut { server ->
        server.addPlatformToken("fb-token-1001", "1001")
        LoginManager.deviceAccount = LoginManager.Account("fb-token-1001", "1001")
        val choice = signIn(AuthFragment.AuthMode.USER_CHOICE)
        choice.findViewById<View>(R.id.auth_sign_up_with_facebook)!!.performClick()
        until("the Facebook sign-in") { choice.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(choice).resultCode)
        val platform = provideAuthModule().fetchLoggedUserAuthPlatform().subscribeOn(Schedulers.io()).test()
        until("the signed-in platform") { platform.isTerminated }
        assertTrue(platform.values().single() is AuthPlatform.Facebook)

        val logout = provideAuthModule().logout().subscribeOn(Schedulers.io()).test()
        until("the logout") { logout.isTerminated }
        LoginManager.deviceAccount = LoginManager.Account("fb-token-unknown", "1002")
        val only = signIn(AuthFragment.AuthMode.ONLY_FACEBOOK)
        until("the refused sign-in") { only.isFinishing }
        assertEquals(81 /* the Kiwi sign-up failed */, shadowOf(only).resultCode)
    }

    @Test
    fun thePinThatTheSmsRetrieverHandsOnSignsInByItself() = signedOut { server ->
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECEIVE_SMS)
        val auth = signIn(AuthFragment.AuthMode.ONLY_MSISDN)
        auth.findViewById<EditText>(R.id.input_msisdn_msisdn)!!.setText("11911150002")
        auth.findViewById<View>(R.id.input_msisdn_send_sms_button)!!.performClick()
        // The user does not let the app read SMS: the PIN comes through the SMS Retriever instead.
        until("the SMS permission request") { shadowOf(auth).lastRequestedPermission != null }
        val asked = shadowOf(auth).lastRequestedPermission
        auth.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        var pin: String? = null
        until("the PIN") { server.lastPincodeSentTo(5511911150002L)?.also { pin = it } != null }
        until("the PIN screen") { auth.findViewById<View>(R.id.input_pincode_pincode) != null }
        // As Play services hands on the SMS to the app's receiver
        auth.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Seu codigo: $pin FA+9qCX9VSu"))
        until("the signed-in result") { auth.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
    }

    @Test
    fun aNewUserSignsInByPhoneAndTheSmsPinAndGoesOnToTheOnboarding() {
        val server = TestAppApplication.server
            val logout = provideAuthModule().logout().onErrorComplete().subscribeOn(Schedulers.io()).test()
            until("the logout") { logout.isTerminated }
            val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
            intro.findViewById<View>(R.id.firstOpenContinueButton)!!.performClick()
            val signIn = intro.nextStartedScreen("the sign-in screen")

            val auth = Robolectric.buildActivity(AuthActivity::class.java, signIn).setup().get()
            auth.findViewById<View>(R.id.auth_sign_up_with_phone)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            auth.findViewById<EditText>(R.id.input_msisdn_msisdn)!!.setText("11911150001")
            assertEquals("(11) 91115-0001", auth.findViewById<EditText>(R.id.input_msisdn_msisdn)!!.text.toString())
            auth.findViewById<View>(R.id.input_msisdn_send_sms_button)!!.performClick()
            var pin: String? = null
            until("the PIN") { server.lastPincodeSentTo(5511911150001L)?.also { pin = it } != null }
            auth.sendBroadcast(sms("Seu codigo: $pin"))
            until("the signed-in result") { auth.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)

            shadowOf(intro).receiveResult(signIn, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
            assertEquals(AtmaOnboardingActivity::class.java.name, intro.nextStartedScreen("the next screen").component?.className)
    }
}
