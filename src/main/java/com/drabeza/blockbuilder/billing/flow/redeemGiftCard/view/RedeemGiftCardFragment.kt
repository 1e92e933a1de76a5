/*
 * Runs the gift card redemption screen. The fragment forwards taps and text edits from the code
 * field to a presenter, and the presenter calls back through the view methods to style the confirm
 * button, switch between the content and loading layouts, show errors or finish with success. Each
 * view getter looks up its view again on every read, so all UI calls do nothing while the fragment
 * has no view. The field's original text colors are saved when the listeners are set up so an
 * error tint can be undone later.
 */
package com.drabeza.blockbuilder.billing.flow.redeemGiftCard.view

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.drabeza.blockbuilder.analytics.firebase.interaction.GiftCardConfirmFirebaseInteractionEvent
import com.drabeza.blockbuilder.auth.analytics.adjust.EvGiftCardConfirmAdjustAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.billing.flow.R
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.GiftCardTextWatcher
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.provideRedeemGiftCardPresenter
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.presenter.RedeemGiftCardPresenter
import com.drabeza.blockbuilder.core.extensions.getColorCompat
import com.drabeza.blockbuilder.core.extensions.getDrawableCompat
import com.drabeza.blockbuilder.core.extensions.showAlertDialog

import extensions.afterTextHasChanged

class RedeemGiftCardFragment : BillingTrackingStageFragment(), RedeemGiftCardView {

    /**
     * Built on first access with this fragment as its view; onActivityCreated makes that first
     * access, after the view hierarchy exists.
     */
    private val presenter: RedeemGiftCardPresenter by lazy {
        provideRedeemGiftCardPresenter(this)
    }

    /**
     * These getters return null whenever view is null, so every caller uses safe calls and skips
     * the work silently.
     */
    private val redeemGiftCardConfirm: View? get() = view?.findViewById<View>(R.id.redeem_gift_card_confirm)
    private val redeemGiftCardEdit: EditText? get() = view?.findViewById<EditText>(R.id.redeem_gift_card_edit)
    private val redeemGiftCardContentLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.redeem_gift_card_content_layout)
    private val redeemGiftCardLoadingLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.redeem_gift_card_loading_layout)
    private val redeemGiftCardErrorLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.redeem_gift_card_error_layout)
    private val redeemGiftCardConfirmLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.redeem_gift_card_confirm_layout)
    /**
     * Stays null if the edit text was not found, and enableConfirmButton then leaves the text
     * color as it is.
     */
    private var redeemGiftCardEditTextColors: ColorStateList? = null

    companion object {
        fun newInstance() = RedeemGiftCardFragment()

        /** The shared click listener's (DispatchingClickListener) form of the confirm tap: the confirm button's own handler. */
        fun handleConfirmClick(fragment: RedeemGiftCardFragment, view: View) = fragment.redeemGiftCardConfirm?.callOnClick()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onInitialize()
    }


    override val layoutResId = R.layout.redeem_gift_card_stage_skin

    override val adjustAnalyticsScreenToken = "oslotc"

    override val analyticsScreenName = "subscribe_coupon"

    override val firebaseAnalyticsScreenName = "vivomeditacao:assinantes:configuracoes:cupom"

    override val alternativeAnalyticsScreenName = "screen_subscribe_gift_card"


    override fun initializeListeners() {
        redeemGiftCardConfirm?.setOnClickListener {
            // Falls back to an empty string, so the analytics events and the presenter always
            // receive a non-null code.
            val giftCard = redeemGiftCardEdit?.text?.toString() ?: ""
            EvGiftCardConfirmAdjustAnalyticsEvent(giftCard).track()
            GiftCardConfirmFirebaseInteractionEvent(giftCard).track()
            presenter.onConfirmClick(giftCard)
        }
        // The colors are saved before displayErrorValidatingGiftCard can tint the field, so the
        // saved value is the normal state.
        redeemGiftCardEdit?.let { editText ->
            redeemGiftCardEditTextColors = editText.textColors
            editText.addTextChangedListener(GiftCardTextWatcher(editText))
            // Sends the whole current text after each edit, and the presenter answers by calling
            // enableConfirmButton or disableConfirmButton.
            editText.afterTextHasChanged {
                val giftCard: String = editText.text?.toString() ?: ""
                presenter.onGiftCardTextChanged(giftCard)
            }
        }
    }

    /**
     * Enabling also clears any error: it hides the error layout and restores the saved text
     * colors, undoing displayErrorValidatingGiftCard. Nothing happens while the fragment is
     * detached from its activity.
     */
    override fun enableConfirmButton() {
        activity?.let { activity ->
            redeemGiftCardConfirmLayout?.background = activity.getDrawableCompat(R.drawable.button_enabled_background)
            (redeemGiftCardConfirm as? TextView)?.setTextColor(
                activity.getColorCompat(R.color.button_disabled_atma_white))

            redeemGiftCardErrorLayout?.visibility = View.GONE
            redeemGiftCardEditTextColors?.let { redeemGiftCardEdit?.setTextColor(it) }
        }
    }

    /**
     * Changes only the button's background and text color; an error already on screen stays
     * visible.
     */
    override fun disableConfirmButton() {
        activity?.let { activity ->
            redeemGiftCardConfirmLayout?.background = activity.getDrawableCompat(R.drawable.button_disabled_background)
            (redeemGiftCardConfirm as? TextView)?.setTextColor(
                activity.getColorCompat(R.color.button_enabled_atma_violet))
        }
    }

    /**
     * Loading and content are swapped, so only one of them is visible at a time; hideLoading
     * reverses this.
     */
    override fun showLoading() {
        redeemGiftCardContentLayout?.visibility = View.GONE
        redeemGiftCardLoadingLayout?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        redeemGiftCardLoadingLayout?.visibility = View.GONE
        redeemGiftCardContentLayout?.visibility = View.VISIBLE
    }

    /**
     * An invalid code is reported in a dialog, while a validation failure uses the inline error
     * layout below.
     */
    override fun displayInvalidGiftCardMessage() {
        showAlertDialog(R.string.redeem_gift_card_invalid_code_text)
    }

    /**
     * The red text and the error layout stay until enableConfirmButton resets them.
     */
    override fun displayErrorValidatingGiftCard() {
        activity?.let { activity ->
            redeemGiftCardErrorLayout?.visibility = View.VISIBLE
            redeemGiftCardEdit?.setTextColor(
                activity.getColorCompat(R.color.redeem_gift_card_error_text_color))
        }
    }

    override fun finishWithSuccess() {
        // The result tells the billing flow to go to its success screen through the NEXT_SCREEN
        // extra.
        val intent = Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.SUCCESS)
        notifyFinishedState(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's subscriptions when the fragment is destroyed.
        presenter.releaseSubscriptions()
    }

    private fun Int.asString() = getString(this)

}
