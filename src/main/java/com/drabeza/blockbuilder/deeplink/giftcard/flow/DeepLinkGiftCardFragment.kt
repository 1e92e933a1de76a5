/*
 * Coordinates the gift card redemption flow. It reads its arguments, shows the redeem stage, and
 * reacts to stage state changes either by moving to the success stage or by reporting a result
 * code to the hosting activity through FlowListener. A finished state carries an optional Intent
 * whose NEXT_SCREEN extra chooses the next step, while an error ends the flow only for a user who
 * is not logged in. extractExtras must run before any navigation, because the stage factories read
 * the fields it fills.
 */
package com.drabeza.blockbuilder.deeplink.giftcard.flow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.UserNotLoggedException
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.view.DeepLinkGiftCardSuccessfullyRedeemedFragment
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.view.DeepLinkRedeemGiftCardFragment
import com.drabeza.blockbuilder.flow.BaseFlowFragment
import com.drabeza.blockbuilder.flow.StageFragment

class DeepLinkGiftCardFragment : BaseFlowFragment() {

    /**
     * Taken from the hosting activity; if that activity does not implement FlowListener, results
     * are not delivered.
     */
    private var flowListener: FlowListener? = null
    private var deepLinkGiftCard: String = ""
    private var simulateConfirmClick: Boolean = false
    private var useAlternateFlow: Boolean = false

    private fun displayDeepLinkGiftCardSuccessfullyRedeemedFragment() =
        navigateTo(DeepLinkGiftCardSuccessfullyRedeemedFragment.newInstance(useAlternateFlow))

    private fun displayDeepLinkRedeemGiftCardFragment() =
        navigateTo(DeepLinkRedeemGiftCardFragment.newInstance(deepLinkGiftCard, simulateConfirmClick, useAlternateFlow), true)

    private fun extractExtras() {
        flowListener = (activity as? FlowListener)
        deepLinkGiftCard = arguments?.getString(Argument.DEEP_LINK_GIFT_CARD).orEmpty()
        simulateConfirmClick = arguments?.getBoolean(Argument.SIMULATE_CONFIRM_CLICK) ?: false
        useAlternateFlow = arguments?.getBoolean(Argument.USE_ALTERNATE_FLOW) ?: false
    }

    private fun finishWithResult(resultCode: Int) {
        flowListener?.onDeepLinkGiftCardFlowFinished(resultCode)
    }

    /**
     * Only UserNotLoggedException ends the flow; any other error is not handled here and the flow
     * stays open.
     */
    private fun handleErrorState(e: Throwable) {
        when (e) {
            is UserNotLoggedException -> finishWithResult(DeepLinkGiftCardActivity.USER_NOT_LOGGED_ERROR_CODE)
        }
    }

    /**
     * For example, a null intent or a NEXT_SCREEN of NULL finishes with RESULT_OK, and SUCCESS
     * shows the success stage. A NEXT_SCREEN value that is not a Navigation finishes with
     * RESULT_CANCELED, and an intent without NEXT_SCREEN does nothing.
     */
    private fun handleFinishedState(intent: Intent?) {
        if (intent == null) {
            finishWithResult(Activity.RESULT_OK)
        } else {
            if (intent.hasExtra("NEXT_SCREEN")) {
                val navigation = intent.getSerializableExtra("NEXT_SCREEN") as? Navigation

                when (navigation) {
                    Navigation.SUCCESS -> displayDeepLinkGiftCardSuccessfullyRedeemedFragment()
                    Navigation.NULL -> finishWithResult(Activity.RESULT_OK)
                    null -> finishWithResult(Activity.RESULT_CANCELED)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The fields are filled before navigating because the redeem stage is built from them.
        extractExtras()
        displayDeepLinkRedeemGiftCardFragment()
    }

    override fun onStageStateChanged(stageState: StageFragment.StageState) {
        if (stageState is StageFragment.StageState.Finished) {
            handleFinishedState(stageState.data)
        } else if (stageState is StageFragment.StageState.Error) {
            handleErrorState(stageState.throwable)
        }
    }

    /**
     * Values passed as the serializable NEXT_SCREEN extra of a finished stage's Intent.
     */
    enum class Navigation {
        SUCCESS,
        NULL
    }

    private object Argument {
        const val DEEP_LINK_GIFT_CARD = "DEEP_LINK_GIFT_CARD"
        const val SIMULATE_CONFIRM_CLICK = "SIMULATE_CONFIRM_CLICK"
        const val USE_ALTERNATE_FLOW = "USE_ALTERNATE_FLOW"
    }

    interface FlowListener {
        fun onDeepLinkGiftCardFlowFinished(resultCode: Int)
    }

    companion object {
        /**
         * Stores the inputs in the arguments Bundle under the Argument keys that extractExtras
         * reads back.
         */
        fun newInstance(deepLinkGiftCard: String, simulateConfirmClick: Boolean, useAlternateFlow: Boolean): DeepLinkGiftCardFragment =
            DeepLinkGiftCardFragment().apply {
                arguments = Bundle().apply {
                    putString(Argument.DEEP_LINK_GIFT_CARD, deepLinkGiftCard)
                    putBoolean(Argument.SIMULATE_CONFIRM_CLICK, simulateConfirmClick)
                    putBoolean(Argument.USE_ALTERNATE_FLOW, useAlternateFlow)
                }
            }
    }
}
