/*
 * Routes a button click to the screen-specific action chosen when the listener was built. Each
 * public or internal constructor takes one concrete screen or widget type, pairs it with a fixed
 * numeric kind, and stores the target as Any. onClick switches on that kind and casts the target
 * back. It then either calls a handler on the target's class with the clicked view, or runs a
 * short action inline, such as finishing, going back, starting an activity or dismissing. Both
 * fields are set once by the private primary constructor, so the cast in onClick always matches
 * the type the constructor accepted.
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view

import analytics.OnboardingSkippedEvent
import app.collection.cards.CollectionFragment
import app.analytics.CloseBannerOrBackEvent
import app.favorites.FavoritesFragment
import app.onboarding.CustomExperienceFiveFragment
import app.onboarding.OnboardingContentFragment
import app.onboarding.UserNameFragment
import app.settings.DontShowAgainDialog.DontShowAgainHost
import com.drabeza.blockbuilder.billing.flow.custom.CloseBillingFlowButton
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.view.RedeemGiftCardFragment
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view.SubscriptionCreatedSuccessfullyFragment
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.view.DeepLinkGiftCardSuccessfullyRedeemedFragment
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.view.DeepLinkRedeemGiftCardFragment
import com.drabeza.blockbuilder.pincode.reports.presentation.view.PincodeReportDialog
import com.drabeza.blockbuilder.privacy.flow.consent.view.PrivacyConsentFragment
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataDownloadRequestFragment
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataExclusionRequestFragment
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.about.AboutSatyaActivity
import com.drabeza.meditation.vivo.presentation.linkCredentials.view.LinkCredentialsActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.AtmaOnboardingActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.AtmaOnboardingPlayerActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.IntroActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.OnboardingActivity
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import com.drabeza.meditation.vivo.presentation.profile.view.FeedbackActivity
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileToggleItem
import objective.ObjectiveFragment
import player.BackgroundTrackDialogFragment
import video.player.VideoPlayerFragment
import android.content.Intent
import android.view.View
import android.widget.EditText

// One click listener shared by many screens; `kind` selects which handler runs for `target`.
class DispatchingClickListener private constructor(@JvmField val kind: Int, @JvmField val target: Any) :
    View.OnClickListener {

    /**
     * Kinds are not assigned in declaration order. Across these thirty constructors, each value
     * from 0 to 29 is used exactly once. Adding a target type means picking an unused number and
     * adding a matching branch in onClick.
     */
    internal constructor(target: ChooseGooglePlayPlanFragment) : this(0, target)
    constructor(target: CloseBillingFlowButton) : this(1, target)
    constructor(target: RedeemGiftCardFragment) : this(2, target)
    constructor(target: SubscriptionCreatedSuccessfullyFragment) : this(3, target)
    constructor(target: DeepLinkGiftCardSuccessfullyRedeemedFragment) : this(4, target)
    internal constructor(target: DeepLinkRedeemGiftCardFragment) : this(5, target)
    internal constructor(target: PincodeReportDialog) : this(6, target)
    constructor(target: PrivacyConsentFragment) : this(7, target)
    constructor(target: PersonalDataDownloadRequestFragment) : this(8, target)
    constructor(target: PersonalDataExclusionRequestFragment) : this(9, target)
    constructor(target: AboutSatyaActivity) : this(10, target)
    /**
     * Kinds 13, 16, 18, 19 and 20 are spread between the activity constructors. Keep each number
     * and its onClick branch paired when reordering.
     */
    constructor(target: LinkCredentialsActivity) : this(13, target)
    constructor(target: AtmaOnboardingActivity) : this(16, target)
    constructor(target: AtmaOnboardingPlayerActivity) : this(18, target)
    constructor(target: IntroActivity) : this(19, target)
    constructor(target: OnboardingActivity) : this(20, target)
    constructor(target: PlayerActivity) : this(23, target)
    constructor(target: FeedbackActivity) : this(26, target)
    constructor(target: ProfileToggleItem) : this(28, target)
    constructor(target: CollectionFragment) : this(11, target)
    constructor(target: FavoritesFragment) : this(29, target)
    constructor(target: DontShowAgainHost) : this(14, target)
    constructor(target: ObjectiveFragment) : this(15, target)
    constructor(target: OnboardingContentFragment) : this(17, target)
    constructor(target: CustomExperienceFiveFragment) : this(21, target)
    constructor(target: UserNameFragment) : this(22, target)
    constructor(target: BackgroundTrackDialogFragment) : this(24, target)
    constructor(target: VideoPlayerFragment) : this(25, target)
    /**
     * A plain View selects kind 27. Its branch works on this stored view rather than on the
     * clicked one.
     */
    constructor(target: View) : this(27, target)
    /**
     * Fully qualified because a different FavoritesFragment, from app.favorites, is imported above
     * and takes kind 29.
     */
    constructor(target: meditation.favorites.FavoritesFragment) : this(12, target)

    /**
     * Kind 29, the only number without its own branch, falls to the else branch. Any future
     * unmatched kind would also land there and fail the cast to app.favorites.FavoritesFragment.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> ChooseGooglePlayPlanFragment.onFaqClick(target as ChooseGooglePlayPlanFragment, v)
            1 -> CloseBillingFlowButton.handleCloseClick(target as CloseBillingFlowButton, v)
            2 -> RedeemGiftCardFragment.handleConfirmClick(target as RedeemGiftCardFragment, v)
            3 -> SubscriptionCreatedSuccessfullyFragment.handleContinueClick(target as SubscriptionCreatedSuccessfullyFragment, v)
            4 -> DeepLinkGiftCardSuccessfullyRedeemedFragment.onContinueButtonClick(target as DeepLinkGiftCardSuccessfullyRedeemedFragment, v)
            5 -> DeepLinkRedeemGiftCardFragment.onRedeemGiftCardClick(target as DeepLinkRedeemGiftCardFragment, v)
            6 -> PincodeReportDialog.onSendButtonClick(target as PincodeReportDialog, v)
            7 -> PrivacyConsentFragment.onContinueClicked(target as PrivacyConsentFragment, v)
            8 -> PersonalDataDownloadRequestFragment.handleContinueClick(target as PersonalDataDownloadRequestFragment, v)
            9 -> PersonalDataExclusionRequestFragment.handleRequestClick(target as PersonalDataExclusionRequestFragment, v)
            // Finishes the activity directly; the clicked view is not used.
            10 -> { val _target = target as AboutSatyaActivity; _target.finish() }
            11 -> CollectionFragment.handleViewClick(target as CollectionFragment, v)
            // The safe call makes this a no-op when the fragment is not attached to an activity.
            12 -> (target as meditation.favorites.FavoritesFragment).activity?.onBackPressed()
            13 -> LinkCredentialsActivity.onSubmitClicked(target as LinkCredentialsActivity, v)
            14 -> DontShowAgainHost.onPurchaseClick(target as DontShowAgainHost, v)
            15 -> ObjectiveFragment.onBackClicked(target as ObjectiveFragment, v)
            16 -> {
                val _target = target as AtmaOnboardingActivity
                // Starts OnboardingActivity on top without finishing this activity, so back
                // returns here.
                _target.startActivity(Intent(_target, OnboardingActivity::class.java))
            }
            17 -> {
                val _target = target as OnboardingContentFragment
                val activity = _target.activity
                // A detached fragment has no activity, so the click is ignored rather than
                // building an Intent with a null context.
                if (activity != null) {
                    _target.startActivity(Intent(activity, AtmaOnboardingPlayerActivity::class.java))
                }
            }
            18 -> { val _target = target as AtmaOnboardingPlayerActivity; _target.onBackPressed() }
            19 -> IntroActivity.onContinueClicked(target as IntroActivity, v)
            20 -> { val _target = target as OnboardingActivity; _target.onBackPressed() }
            21 -> {
                val _target = target as CustomExperienceFiveFragment
                // The skip event is tracked before the attachment check. It is recorded even when
                // the fragment is detached and nothing else happens.
                OnboardingSkippedEvent(1).track()
                val activity = _target.activity
                // The host is cast to OnboardingActivity without a check, so this branch requires
                // that host type whenever the fragment is attached.
                if (activity != null) {
                    (activity as OnboardingActivity).submitAnswers()
                }
            }
            22 -> {
                val _target = target as UserNameFragment
                // The safe cast means any other host activity, or none, makes the click do
                // nothing.
                val host = _target.activity as? OnboardingActivity
                if (host != null) {
                    // The page is switched before the text is read. The read value is null when
                    // the fragment view or the R.id.user_name_input field is absent.
                    host.selectPage(1)
                    host.setBirthday(_target.view?.findViewById<EditText>(R.id.user_name_input)?.text?.toString())
                }
            }
            23 -> {
                val _target = target as PlayerActivity
                // Only the two close buttons act. For example, a click from btnCloseEnd tracks
                // CloseBannerOrBackEvent(1) and then finishes, while a click from any other id
                // sharing this listener is ignored.
                if (v.id == R.id.btnCloseEnd || v.id == R.id.playerComposeViewVideoClose) {
                    CloseBannerOrBackEvent(1).track()
                    _target.finish()
                }
            }
            24 -> {
                val _target = target as BackgroundTrackDialogFragment
                // Dismisses even if the host state has already been saved, where a plain dismiss
                // could throw.
                _target.dismissAllowingStateLoss()
            }
            25 -> VideoPlayerFragment.onCloseButtonClick(target as VideoPlayerFragment, v)
            26 -> FeedbackActivity.onBackClicked(target as FeedbackActivity, v)
            27 -> {
                val view = target as View
                // Searches under the stored view for lastName and clears its text in place. If
                // that field is missing, nothing happens.
                view.findViewById<EditText>(R.id.lastName)?.text?.clear()
            }
            28 -> ProfileToggleItem.onRowClick(target as ProfileToggleItem, v)
            else -> FavoritesFragment.onFavoritesButtonClick(target as FavoritesFragment, v)
        }
    }
}
