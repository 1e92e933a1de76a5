/*
 * Runs the authentication stages inside one fragment. It reads its mode from arguments, shows that
 * mode's first stage, and waits for a stage to report Finished. It then reads NEXT_SCREEN from
 * that stage's result intent to pick the next stage, or to end the flow through the activity's
 * FlowListener. Only the first stage of a flow is shown with skipBackStack set; later stages use
 * the default.
 */
package com.drabeza.blockbuilder.auth.flow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.drabeza.blockbuilder.auth.flow.chooseAuthOption.view.ChooseAuthOptionFragment
import com.drabeza.blockbuilder.auth.flow.facebook.view.FacebookAuthFragment
import com.drabeza.blockbuilder.auth.flow.hiddenEmail.view.HiddenEmailAuthFragment
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view.InputMsisdnAuthFragment
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.view.InputPincodeAuthFragment
import com.drabeza.blockbuilder.flow.BaseFlowFragment
import com.drabeza.blockbuilder.flow.StageFragment

class AuthFragment : BaseFlowFragment() {

    /**
     * Keys that a stage's result intent may carry along with NEXT_SCREEN.
     */
    object Extra {
        const val MSISDN = "EXTRA_MSISDN"
        const val RESULT_CODE = "RESULT_CODE"
    }

    private object Argument {
        const val AUTH_MODE = "AUTH_MODE"
    }

    enum class AuthMode {
        USER_CHOICE,
        ONLY_FACEBOOK,
        ONLY_MSISDN
    }

    enum class Navigation {
        FACEBOOK_AUTH,
        INPUT_MSISDN,
        INPUT_PINCODE,
        FACEBOOK_FINISH,
        HIDDEN_EMAIL_AUTH
    }

    /**
     * Null when the host activity does not implement FlowListener; every finish is then dropped.
     */
    private var flowListener: FlowListener? = null
    private var authMode: AuthMode = AuthMode.USER_CHOICE

    private fun displayChooseAuthOptionFragment() {
        val fragment = ChooseAuthOptionFragment.newInstance()
        navigateTo(fragment, skipBackStack = true)
    }

    private fun displayFacebookAuthFragment(skipBackStack: Boolean = false) {
        val fragment = FacebookAuthFragment.newInstance()
        navigateTo(fragment, skipBackStack)
    }

    private fun displayHiddenEmailAuthFragment() {
        val fragment = HiddenEmailAuthFragment.newInstance()
        navigateTo(fragment)
    }

    private fun displayInputMsisdnAuthFragment(skipBackStack: Boolean = false) {
        val fragment = InputMsisdnAuthFragment.newInstance()
        navigateTo(fragment, skipBackStack)
    }

    private fun displayInputPincodeAuthFragment(msisdn: Long) {
        val fragment = InputPincodeAuthFragment.newInstance(msisdn)
        navigateTo(fragment)
    }

    private fun extractExtras() {
        // Arguments come from newInstance; if the argument is missing or of the wrong type, the
        // mode is USER_CHOICE.
        authMode = (arguments?.getSerializable(Argument.AUTH_MODE) as? AuthMode) ?: AuthMode.USER_CHOICE
        flowListener = activity as? FlowListener
    }

    private fun finishWithResult(result: Int) {
        flowListener?.onAuthFlowFinished(resultCode = result)
    }

    private fun handleFinishedState(result: Intent?) {
        // A Finished stage with no data counts as success.
        if (null == result) {
            finishWithResult(Activity.RESULT_OK)
        } else if (result.hasExtra("NEXT_SCREEN")) {
            val navigation = result.getSerializableExtra("NEXT_SCREEN") as? Navigation

            when (navigation) {
                Navigation.FACEBOOK_AUTH -> displayFacebookAuthFragment()
                Navigation.INPUT_MSISDN -> displayInputMsisdnAuthFragment()
                // If the MSISDN extra is missing, the pincode stage receives DEFAULT_MSISDN_VALUE,
                // which is 0.
                Navigation.INPUT_PINCODE -> displayInputPincodeAuthFragment(msisdn = result.getLongExtra(Extra.MSISDN, DEFAULT_MSISDN_VALUE))
                // Passes on the code the stage supplied; without one, the flow ends as
                // RESULT_CANCELED.
                Navigation.FACEBOOK_FINISH -> finishWithResult(result.getIntExtra(Extra.RESULT_CODE, Activity.RESULT_CANCELED))
                Navigation.HIDDEN_EMAIL_AUTH -> displayHiddenEmailAuthFragment()
                // A NEXT_SCREEN value that is not a Navigation becomes null through the safe cast
                // and cancels the flow.
                null -> finishWithResult(Activity.RESULT_CANCELED)
            }
        }
    }

    /**
     * Reached only from onActivityCreated, so the default parameters of the display functions
     * apply only to transitions from handleFinishedState.
     */
    private fun startFlow() = when (authMode) {
        AuthMode.USER_CHOICE -> displayChooseAuthOptionFragment()
        AuthMode.ONLY_FACEBOOK -> displayFacebookAuthFragment(true)
        AuthMode.ONLY_MSISDN -> displayInputMsisdnAuthFragment(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run first, because startFlow branches on authMode and the listener has to be set
        // before any stage can finish.
        extractExtras()
        startFlow()
    }

    override fun onStageStateChanged(stageState: StageFragment.StageState) {
        // Stage states other than Finished are ignored.
        if (stageState is StageFragment.StageState.Finished) {
            handleFinishedState(result = stageState.data)
        }
    }

    interface FlowListener {
        fun onAuthFlowFinished(resultCode: Int)
    }

    companion object {
        const val DEFAULT_MSISDN_VALUE = 0L

        fun newInstance(authMode: AuthMode = AuthMode.USER_CHOICE) = AuthFragment().apply {
            arguments = Bundle().apply {
                putSerializable(Argument.AUTH_MODE, authMode)
            }
        }
    }
}
