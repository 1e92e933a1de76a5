/*
 * Hosts the authentication flow in one AuthFragment whose mode comes from the launching intent.
 * The activity finishes with the result code that the fragment reports through FlowListener. Back
 * presses go to the fragment first.
 */
package com.drabeza.blockbuilder.auth.flow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.AuthValidatedPincodeSuccessfullyAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthFinishedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthValidatedPincodeSuccessfullyAnalyticsEventV2
import com.drabeza.blockbuilder.core.extensions.finishWithResult
import com.drabeza.blockbuilder.flow.BaseFlowActivity

class AuthActivity : BaseFlowActivity(), AuthFragment.FlowListener {

    private var authFragment: AuthFragment? = null

    private fun displayAuthFragment() {
        // A missing intent, or an extra that is absent or not an AuthMode, falls back to
        // USER_CHOICE.
        val authMode: AuthFragment.AuthMode = intent?.getSerializableExtra(Extra.AUTH_MODE) as? AuthFragment.AuthMode
                ?: AuthFragment.AuthMode.USER_CHOICE

        authFragment = AuthFragment.newInstance(authMode)
        authFragment?.let(::displayInitialFragment)
    }

    /**
     * Only RESULT_OK sends the three analytics events; any other code, for example
     * RESULT_CANCELED, finishes without them.
     */
    override fun onAuthFlowFinished(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            AuthFinishedAnalyticsEvent().track()
            AuthValidatedPincodeSuccessfullyAnalyticsEvent().track()
            AuthValidatedPincodeSuccessfullyAnalyticsEventV2().track()
        }

        finishWithResult(resultCode)
    }

    override fun onBackPressed() {
        // Default back handling runs only when the fragment returns false. If it returns true, or
        // authFragment is null (null == false evaluates to false), the press is consumed and
        // nothing happens.
        if (authFragment?.onBackPressed() == false) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreation keeps the restored fragment in place of adding another.
        if (savedInstanceState == null) displayAuthFragment()
        else authFragment = supportFragmentManager.fragments.firstOrNull { it is AuthFragment } as? AuthFragment
    }

    private object Extra {
        const val AUTH_MODE = "AUTH_MODE"
    }

    companion object {
        /**
         * The mode is stored as a Serializable extra under Extra.AUTH_MODE, and
         * displayAuthFragment reads it back from there.
         */
        fun createIntent(context: Context, authMode: AuthFragment.AuthMode = AuthFragment.AuthMode.USER_CHOICE): Intent =
            Intent(context, AuthActivity::class.java).putExtra(Extra.AUTH_MODE, authMode)
    }
}
