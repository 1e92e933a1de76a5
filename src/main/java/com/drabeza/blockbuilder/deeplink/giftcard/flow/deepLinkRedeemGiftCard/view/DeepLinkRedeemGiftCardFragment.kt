/*
 * Runs the screen that redeems a gift card opened from a deep link: it reads the code and two
 * flags from its arguments, inflates either the default or the alternate skin, and hands control
 * to a presenter that drives the screen through the DeepLinkRedeemGiftCardView methods. Confirm
 * taps, text edits and a successful sign-in result all send the field's current text to the
 * presenter. Views are looked up from the current view on each access, so the UI methods do
 * nothing while there is no view. The presenter is created on first use, and its subscriptions are
 * released in onDestroy.
 */
package com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.view

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.core.extensions.getColorCompat
import com.drabeza.blockbuilder.core.extensions.getDrawableCompat
import com.drabeza.blockbuilder.core.extensions.showAlertDialog
import com.drabeza.blockbuilder.deeplink.giftcard.flow.DeepLinkGiftCardFragment
import com.drabeza.blockbuilder.deeplink.giftcard.flow.R
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.UserNotLoggedException
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.presenter.DeepLinkRedeemGiftCardPresenter
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.provideDeepLinkRedeemGiftCardPresenter

import extensions.afterTextHasChanged

internal class DeepLinkRedeemGiftCardFragment : BillingTrackingStageFragment(), DeepLinkRedeemGiftCardView {

    /**
     * Filled from the arguments by extractArguments before the presenter is initialized; they
     * default to empty or false when there are no arguments.
     */
    private var deepLinkGiftCard = ""
    private var simulateConfirmClick = false
    private var useAlternateFlow = false
    override val analyticsScreenName = "subscribe_coupon"

    /**

     * Looked up on each access from the current view; null while there is no view.

     */
    private val redeemGiftCardConfirm: View? get() = view?.findViewById<View>(R.id.redeem_gift_card_confirm)
    private val redeemGiftCardEdit: EditText? get() = view?.findViewById<EditText>(R.id.redeem_gift_card_edit)
    private val redeemGiftCardContentLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.redeem_gift_card_content_layout)
    private val redeemGiftCardLoadingLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.redeem_gift_card_loading_layout)
    private val redeemGiftCardErrorLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.redeem_gift_card_error_layout)
    private val redeemGiftCardConfirmLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.redeem_gift_card_confirm_layout)
    /**
     * The edit field's own colors, saved before the first error tint so enableConfirmButton can
     * restore them; null until an error has been shown.
     */
    private var redeemGiftCardEditTextColors: ColorStateList? = null

    /**
     * Built on first access with this fragment as its view, so the first use from
     * onActivityCreated creates it.
     */
    private val presenter: DeepLinkRedeemGiftCardPresenter by lazy { provideDeepLinkRedeemGiftCardPresenter(this) }

    /**
     * Reads the flag straight from the arguments because onCreateView runs before
     * onActivityCreated, so extractArguments has not yet set useAlternateFlow.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View = inflater.inflate(getLayoutResId(arguments?.getBoolean(Argument.USE_ALTERNATE_FLOW) ?: false), container, false)

    override val layoutResId: Int
        get() = R.layout.deep_link_redeem_gift_card_stage_skin

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run first: onInitialize receives the gift card code and the simulate-click flag
        // that this step loads.
        extractArguments()
        presenter.onInitialize(simulateConfirmClick, deepLinkGiftCard)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only an OK result for the sign-in request repeats the confirm with the current text;
            // every other result is ignored.
            requestCode == AUTH_REQUEST_CODE && resultCode == Activity.RESULT_OK -> presenter.onConfirmClick(redeemGiftCardEdit?.text?.toString() ?: "")
        }
    }

    override fun initializeListeners() {
        redeemGiftCardConfirm?.setOnClickListener {
            presenter.onConfirmClick(redeemGiftCardEdit?.text?.toString() ?: "")
        }

        // Pre-filled with the deep-link code before the text listener below is attached.
        redeemGiftCardEdit?.setText(deepLinkGiftCard)

        redeemGiftCardEdit?.afterTextHasChanged {
            presenter.onGiftCardTextChanged(redeemGiftCardEdit?.text?.toString() ?: "")
        }
    }

    override fun displayInvalidGiftCardMessage() {
        showAlertDialog(R.string.redeem_gift_card_invalid_code_text)
    }

    override fun finishWithSuccess() {
        // The result carries NEXT_SCREEN set to SUCCESS, which is passed on through
        // notifyFinishedState.
        Intent()
            .putExtra("NEXT_SCREEN", DeepLinkGiftCardFragment.Navigation.SUCCESS)
            .also { intent -> notifyFinishedState(intent) }
    }

    override fun finishWithAuthError() {
        notifyErrorState(UserNotLoggedException())
    }

    override fun enableConfirmButton() {
        activity?.also { activity ->
            redeemGiftCardConfirmLayout?.background = activity.getDrawableCompat(R.drawable.button_enabled_background)
            (redeemGiftCardConfirm as? TextView)?.setTextColor(activity.getColorCompat(R.color.button_enabled_text_color))

            redeemGiftCardErrorLayout?.visibility = View.GONE
            // Restores the saved colors; if no error was ever shown, the field's current colors
            // are re-applied, which changes nothing.
            redeemGiftCardEdit?.let { edit -> edit.setTextColor(redeemGiftCardEditTextColors ?: edit.textColors) }
        }
    }

    /**
     * Unlike enableConfirmButton, this leaves the error layout and the edit field's color as they
     * are, so a shown error stays on screen.
     */
    override fun disableConfirmButton() {
        activity?.also { activity ->
            redeemGiftCardConfirmLayout?.background = activity.getDrawableCompat(R.drawable.button_disabled_background)
            (redeemGiftCardConfirm as? TextView)?.setTextColor(activity.getColorCompat(R.color.button_disabled_text_color))
        }
    }

    override fun showLoading() {
        redeemGiftCardContentLayout?.visibility = View.GONE
        redeemGiftCardLoadingLayout?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        redeemGiftCardLoadingLayout?.visibility = View.GONE
        redeemGiftCardContentLayout?.visibility = View.VISIBLE
    }

    override fun displayErrorValidatingGiftCard() {
        activity?.also { activity ->
            redeemGiftCardErrorLayout?.visibility = View.VISIBLE
            // Saved only once, so a second error does not overwrite the original colors with the
            // error color.
            if (redeemGiftCardEditTextColors == null) redeemGiftCardEditTextColors = redeemGiftCardEdit?.textColors
            redeemGiftCardEdit?.setTextColor(activity.getColorCompat(R.color.redeem_gift_card_error_text_color))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.releaseSubscriptions()
    }

    private fun extractArguments() {
        deepLinkGiftCard = arguments?.getString(Argument.DEEP_LINK_GIFT_CARD) ?: ""
        simulateConfirmClick = arguments?.getBoolean(Argument.SIMULATE_CONFIRM_CLICK) ?: false
        useAlternateFlow = arguments?.getBoolean(Argument.USE_ALTERNATE_FLOW) ?: false
    }

    // The alternate flow uses its own skin; otherwise the default layout is used.
    private fun getLayoutResId(useAlternateFlow: Boolean): Int {
        return if (useAlternateFlow) {
            R.layout.deep_link_redeem_gift_card_stage_skin_alternate
        } else {
            layoutResId
        }
    }

    companion object {
        /** The shared click listener's (DispatchingClickListener) form of the confirm tap. */
        fun onRedeemGiftCardClick(fragment: DeepLinkRedeemGiftCardFragment, view: View) = fragment.redeemGiftCardConfirm?.callOnClick()

        /**
         * Matched in onActivityResult to tell the sign-in result apart from other results.
         */
        private const val AUTH_REQUEST_CODE = 4457

        /**
         * Puts every value into the arguments Bundle, where onCreateView and extractArguments read
         * it back; arguments kept by the fragment survive its recreation.
         */
        fun newInstance(deepLinkGiftCard: String, simulateConfirmClick: Boolean, useAlternateFlow: Boolean): DeepLinkRedeemGiftCardFragment {
            return DeepLinkRedeemGiftCardFragment()
                .also { fragment ->
                    fragment.arguments = Bundle()
                        .apply {
                            putString(Argument.DEEP_LINK_GIFT_CARD, deepLinkGiftCard)
                            putBoolean(Argument.SIMULATE_CONFIRM_CLICK, simulateConfirmClick)
                            putBoolean(Argument.USE_ALTERNATE_FLOW, useAlternateFlow)
                        }
                }
        }
    }

    /**
     * Bundle keys shared by newInstance, onCreateView and extractArguments; a key changed in one
     * place alone would read back the defaults.
     */
    private object Argument {
        const val DEEP_LINK_GIFT_CARD = "DEEP_LINK_GIFT_CARD"
        const val SIMULATE_CONFIRM_CLICK = "SIMULATE_CONFIRM_CLICK"
        const val USE_ALTERNATE_FLOW = "USE_ALTERNATE_FLOW"
    }
}
