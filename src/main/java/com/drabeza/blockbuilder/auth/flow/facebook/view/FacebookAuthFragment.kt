/*
 * A flow stage that starts the Facebook login as soon as its activity is created and reports the
 * result to the surrounding auth flow. The presenter launches the login and receives the activity
 * results forwarded from onActivityResult. It then calls back finishWithSuccess or
 * finishWithError. Both callbacks track an analytics event and then notify the flow that the stage
 * is finished; an error also carries a result code in the intent. The presenter's subscriptions
 * are released in onDestroy.
 */
package com.drabeza.blockbuilder.auth.flow.facebook.view

import android.content.Intent
import android.os.Bundle

import com.facebook.FacebookException
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.facebook.UserCanceledFacebookLogin
import com.drabeza.blockbuilder.auth.flow.AuthFragment
import com.drabeza.blockbuilder.auth.flow.AuthTrackingStageFragment
import com.drabeza.blockbuilder.auth.flow.R
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthStartedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.facebook.analyticsEvents.FacebookAuthErrorAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.facebook.analyticsEvents.FacebookAuthSuccessAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.facebook.injection.injectFacebookAuthPresenter
import com.drabeza.blockbuilder.flow.StageFragment

class FacebookAuthFragment : AuthTrackingStageFragment(), FacebookAuthView {
    companion object {
        fun newInstance(): FacebookAuthFragment {
            return FacebookAuthFragment()
        }
    }

    /**
     * Result codes sent back to the flow in the finish intent on error; each error kind maps to
     * its own value.
     */
    private object ResultCode {
        const val GENERIC_FAILURE = 78
        const val FACEBOOK_LOGIN_FAIL = 79
        const val KIWI_FACEBOOK_SIGN_IN_FAIL = 80
        const val KIWI_FACEBOOK_SIGN_UP_FAIL = 81
        const val USER_CANCELED_FACEBOOK_LOGIN = 82
    }

    /**
     * Created lazily on first access, so the presenter is built only when a lifecycle callback
     * first needs it.
     */
    private val presenter by lazy { injectFacebookAuthPresenter(this) }

    override val layoutResId: Int
        get() = R.layout.activity_facebook_auth

    override fun finishWithError(error: Throwable) {
        FacebookAuthErrorAnalyticsEvent().track()

        // Order matters here. The Kiwi sign-in and sign-up errors and the cancellation are checked
        // before the general FacebookException, so any of them that also extends FacebookException
        // still gets its own code. Any other throwable gives GENERIC_FAILURE (78).
        val resultCode = when(error) {
            is AuthModule.FacebookAuth.KiwiFacebookLoginError.SignInError -> ResultCode.KIWI_FACEBOOK_SIGN_IN_FAIL
            is AuthModule.FacebookAuth.KiwiFacebookLoginError.SignUpError -> ResultCode.KIWI_FACEBOOK_SIGN_UP_FAIL
            is UserCanceledFacebookLogin -> ResultCode.USER_CANCELED_FACEBOOK_LOGIN
            is FacebookException -> ResultCode.FACEBOOK_LOGIN_FAIL
            else -> ResultCode.GENERIC_FAILURE
        }

        val intent = Intent()
                .putExtra(StageFragment.Navigation.NEXT_SCREEN, AuthFragment.Navigation.FACEBOOK_FINISH)
                .putExtra(AuthFragment.Extra.RESULT_CODE, resultCode)
        notifyFinishedState(intent)
    }

    override fun finishWithSuccess() {
        FacebookAuthSuccessAnalyticsEvent().track()
        notifyFinishedState()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.launchFacebookLogin()
    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passed on after super so the Facebook login waiting for this result can finish.
        presenter.postFacebookLoginActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.releaseSubscriptions()
    }

    override fun onStart() {
        super.onStart()

        AuthStartedAnalyticsEvent(AuthStartedAnalyticsEvent.Method.FACEBOOK).track()
    }
}
