/*
 * Hosts the deep-link gift card flow. createIntent packs the gift card string and two flags into
 * extras, and onCreate turns them into a DeepLinkGiftCardFragment on first creation. The fragment
 * reports back through FlowListener, and the activity then finishes with that result code. Back
 * presses go to the fragment first.
 */
package com.drabeza.blockbuilder.deeplink.giftcard.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drabeza.blockbuilder.core.extensions.finishWithResult
import com.drabeza.blockbuilder.flow.BaseFlowActivity

class DeepLinkGiftCardActivity : BaseFlowActivity(), DeepLinkGiftCardFragment.FlowListener {

    /**
     * Kept so back presses can be forwarded; it is set when the fragment is first shown, or looked
     * up from the fragment manager after recreation.
     */
    var deepLinkGiftCardFragment: DeepLinkGiftCardFragment? = null

    companion object {
        /**
         * Result code the activity finishes with when the flow fails because the user is not
         * logged in.
         */
        const val USER_NOT_LOGGED_ERROR_CODE = 5589

        fun createIntent(
            context: Context,
            deepLinkGiftCard: String,
            simulateConfirmClick: Boolean = false,
            useAlternateFlow: Boolean = false
        ): Intent {
            return Intent(context, DeepLinkGiftCardActivity::class.java)
                .putExtra(Extra.DEEP_LINK_GIFT_CARD, deepLinkGiftCard)
                .putExtra(Extra.SIMULATE_CONFIRM_CLICK, simulateConfirmClick)
                .putExtra(Extra.USE_ALTERNATE_FLOW, useAlternateFlow)
        }
    }

    private fun displayDeepLinkGiftCardFragment() {
        // Missing extras fall back to an empty gift card string and false flags.
        val deepLinkGiftCard = intent?.getStringExtra(Extra.DEEP_LINK_GIFT_CARD).orEmpty()
        val simulateConfirmClick = intent?.getBooleanExtra(Extra.SIMULATE_CONFIRM_CLICK, false) ?: false
        val useAlternateFlow = intent?.getBooleanExtra(Extra.USE_ALTERNATE_FLOW, false) ?: false

        val fragment = DeepLinkGiftCardFragment.newInstance(deepLinkGiftCard, simulateConfirmClick, useAlternateFlow)
        deepLinkGiftCardFragment = fragment

        displayInitialFragment(fragment)
    }

    override fun onBackPressed() {
        val isHandled = deepLinkGiftCardFragment?.onBackPressed()

        // Only falls back to the default behaviour when the fragment exists and did not handle it
        if (isHandled == false) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreation keeps the restored fragment in place of adding another.
        if (savedInstanceState == null) displayDeepLinkGiftCardFragment()
        else deepLinkGiftCardFragment = supportFragmentManager.fragments.firstOrNull { it is DeepLinkGiftCardFragment } as? DeepLinkGiftCardFragment
    }

    /**
     * Called by the fragment when the flow ends; the code is passed on unchanged as the activity
     * result.
     */
    override fun onDeepLinkGiftCardFlowFinished(resultCode: Int) {
        finishWithResult(resultCode)
    }

    /**
     * Extra keys shared by createIntent and displayDeepLinkGiftCardFragment, so both must stay in
     * sync.
     */
    private object Extra {
        const val DEEP_LINK_GIFT_CARD = "DEEP_LINK_GIFT_CARD"
        const val SIMULATE_CONFIRM_CLICK = "SIMULATE_CONFIRM_CLICK"
        const val USE_ALTERNATE_FLOW = "USE_ALTERNATE_FLOW"
    }
}
