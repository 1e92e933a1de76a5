/*
 * Lets one RxJava Consumer class forward emitted values to many different callbacks. Each
 * constructor stores its argument as an untyped target and records an integer kind that says what
 * that argument is. Every call to accept switches on kind, casts the target back to its real type,
 * casts the emitted value to the type that callback expects, and passes it on. A value of the
 * wrong runtime type fails its cast with a ClassCastException inside accept, so each instance must
 * only be subscribed to a stream whose values match its kind.
 */
package app.callbacks

import android.util.Log
import com.google.android.gms.tasks.TaskCompletionSource
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.presenter.InputPincodeAuthPresenter
import com.drabeza.blockbuilder.billing.accountSettings.flow.presenter.AccountSettingsPresenter
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.presenter.InputPincodeBillingPresenter
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.presenter.RedeemGiftCardPresenter
import com.drabeza.blockbuilder.core.configuration.Configuration
import com.drabeza.blockbuilder.core.configuration.ConfigurationManagerImpl
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.presenter.DeepLinkRedeemGiftCardPresenter
import com.drabeza.blockbuilder.pincode.reports.presentation.presenter.PincodeReportPresenter
import com.drabeza.blockbuilder.privacy.flow.personaldata.presenter.PersonalDataDownloadRequestPresenter
import com.drabeza.blockbuilder.privacy.flow.personaldata.presenter.PersonalDataExclusionRequestPresenter
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.drabeza.meditation.vivo.presentation.player.view.audioPlayer.MeditationAudioService
import logging.ErrorConsumer
import io.reactivex.functions.Consumer
import handlers.EventHandler
import handlers.EventObserver
import events.Event
import impression.ImpressionType
import tracking.ImpressionTracker
import reports.ReportEvent
import review.RatingView
import errors.ErrorHandler
import app.subscription.RestoreSubscriptionRepository
import app.meditation.usecases.MeditationPlaybackCoordinator
import meditation.base.MeditationDownloadDialog
import home.screen.HomeFragment
import logging.LogTagProvider

/**
 * The kind is fixed when the object is built, so one instance always sends values to the same
 * callback.
 */
class DispatchingConsumer : Consumer<Any> {
    // Selects which callback [accept] forwards the emitted value to.
    @JvmField val kind: Int
    /**
     * Typed as Any so that a single field can hold every supported receiver; accept gets the real
     * type back from kind.
     */
    @JvmField val target: Any

    /**
     * Each constructor pairs one receiver type with one kind value, from 0 to 21, and no two
     * constructors share a value.
     */
    constructor(target: TaskCompletionSource<Any?>) { this.kind = 1; this.target = target }
    constructor(target: ReportView) { this.kind = 0; this.target = target }
    constructor(target: ImpressionTracker) { this.kind = 2; this.target = target }
    constructor(target: EventHandler) { this.kind = 3; this.target = target }
    constructor(target: EventObserver) { this.kind = 4; this.target = target }
    constructor(target: InputPincodeAuthPresenter) { this.kind = 5; this.target = target }
    constructor(target: AccountSettingsPresenter) { this.kind = 6; this.target = target }
    constructor(target: InputPincodeBillingPresenter) { this.kind = 7; this.target = target }
    constructor(target: RedeemGiftCardPresenter) { this.kind = 8; this.target = target }
    constructor(target: ConfigurationManagerImpl) { this.kind = 9; this.target = target }
    constructor(target: DeepLinkRedeemGiftCardPresenter) { this.kind = 10; this.target = target }
    constructor(target: PincodeReportPresenter) { this.kind = 11; this.target = target }
    constructor(target: PersonalDataDownloadRequestPresenter) { this.kind = 12; this.target = target }
    constructor(target: PersonalDataExclusionRequestPresenter) { this.kind = 13; this.target = target }
    constructor(target: RestoreSubscriptionRepository) { this.kind = 14; this.target = target }
    constructor(target: MeditationPlaybackCoordinator) { this.kind = 15; this.target = target }
    constructor(target: MeditationDownloadDialog) { this.kind = 16; this.target = target }
    constructor(target: (SpecialEvent) -> Unit) { this.kind = 17; this.target = target }
    constructor(target: HomeFragment) { this.kind = 18; this.target = target }
    constructor(target: RatingView) { this.kind = 19; this.target = target }
    constructor(target: MeditationAudioService) { this.kind = 20; this.target = target }
    constructor(target: ErrorHandler) { this.kind = 21; this.target = target }

    /**
     * The unchecked cast warning comes from the generic targets, the TaskCompletionSource and the
     * SpecialEvent lambda, whose type arguments are erased at run time.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    override fun accept(t: Any?) {
        // The else branch is reached only with kind 21, because every other constructor sets a
        // kind from 0 to 20 that has its own branch.
        when (kind) {
            0 -> ReportView.onReport(target as ReportView, t as ReportEvent?)
            // The value completes the task as its result; a TaskCompletionSource accepts setResult
            // only once, so a second emission to this instance throws.
            1 -> (target as TaskCompletionSource<Any?>).setResult(t)
            // The emitted Boolean is only logged; it tells whether the tracker's campaign or
            // experiment was already impressed.
            2 -> {
                val tr = target as ImpressionTracker
                val impressed = t as Boolean?
                when {
                    // A type matching 1 logs the campaign name, a type matching 2 logs the
                    // experiment name, and any other type logs nothing.
                    ImpressionType.matches(tr.type, 1) -> ErrorConsumer.log(
                        String.format("Already impressed campaign %s ? : %s", tr.campaign.name, impressed)
                    )
                    ImpressionType.matches(tr.type, 2) -> ErrorConsumer.log(
                        String.format("Already impressed experiment %s ? : %s", tr.experiment.name, impressed)
                    )
                }
            }
            3 -> (target as EventHandler).handleEvent(t as Event?)
            4 -> (target as EventObserver).onEvent(t as Event?)
            // Pincode flows receive the emitted String, while kinds 8 and 10 to 13 receive the
            // error as a Throwable.
            5 -> InputPincodeAuthPresenter.onPincodePublished(target as InputPincodeAuthPresenter, t as String?)
            6 -> AccountSettingsPresenter.onHideLoading(target as AccountSettingsPresenter, t as Unit?)
            7 -> InputPincodeBillingPresenter.onPincodeReceived(target as InputPincodeBillingPresenter, t as String?)
            8 -> RedeemGiftCardPresenter.forwardErrorRedeemingGiftCard(target as RedeemGiftCardPresenter, t as Throwable?)
            9 -> ConfigurationManagerImpl.onConfigurationLoaded(target as ConfigurationManagerImpl, t as Configuration?)
            10 -> DeepLinkRedeemGiftCardPresenter.forwardErrorRedeemingGiftCard(target as DeepLinkRedeemGiftCardPresenter, t as Throwable?)
            11 -> PincodeReportPresenter.handleSendError(target as PincodeReportPresenter, t as Throwable?)
            12 -> PersonalDataDownloadRequestPresenter.handleDownloadError(target as PersonalDataDownloadRequestPresenter, t as Throwable?)
            13 -> PersonalDataExclusionRequestPresenter.handleExclusionError(target as PersonalDataExclusionRequestPresenter, t as Throwable?)
            // The value is not given to the repository itself; its billing logger is fetched first
            // and the Throwable is logged through it.
            14 -> RestoreSubscriptionRepository.billingLoggerOf(target as RestoreSubscriptionRepository).logSbsSubscriptionOnSuccessErrorOnLink(t as Throwable?)
            15 -> MeditationPlaybackCoordinator.onContentStateError(target as MeditationPlaybackCoordinator, t as Throwable?)
            // Only logs: the tag comes from the dialog and the emitted Throwable is attached to
            // the error entry, so the dialog itself is not changed.
            16 -> Log.e(LogTagProvider.tagFor(target as MeditationDownloadDialog), "Error when fetching download info", t as Throwable?)
            // This is the only branch that casts to a non-null type, so a null value fails here,
            // where other branches would pass null on.
            17 -> (target as (SpecialEvent) -> Unit).invoke(t as SpecialEvent)
            // The emitted Long is given to the fragment as a tick value, as an interval stream
            // would emit it.
            18 -> HomeFragment.onHeartPulseTick(target as HomeFragment, t as Long?)
            19 -> RatingView.onRatingError(target as RatingView, t as Throwable?)
            // As with kind 14, a collaborator is taken from the service, here its crash tracker,
            // and it records the Throwable.
            20 -> MeditationAudioService.crashTrackerOf(target as MeditationAudioService).recordError(t as Throwable?)
            else -> (target as ErrorHandler).onError(t as Throwable?)
        }
    }
}
