/*
 * Routes clicks from many unrelated screens and list items through one View.OnClickListener. Each
 * secondary constructor pairs a receiver type with a payload type and fixes caseIndex; onClick
 * switches on that index, casts receiver and payload back and forwards them to the matching
 * handler or listener. Because the primary constructor is private, caseIndex can only be 0 to 19.
 * Every cast relies on the constructor for that index having stored exactly those types.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view

import android.view.View
import android.widget.EditText

import com.drabeza.blockbuilder.auth.flow.R
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.view.InputPincodeAuthFragment
import com.drabeza.meditation.vivo.data.model.TagData
import com.drabeza.meditation.vivo.domain.model.BackgroundTrack
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.CollectionDownloadInfo
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.PaymentMethod
import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaColor
import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaTime
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.drabeza.meditation.vivo.domain.model.SpecialEventMeditationFullInfo
import com.drabeza.meditation.vivo.domain.model.SubscriptionInfo
import com.drabeza.meditation.vivo.presentation.subscription.view.RestoreSubscriptionMsisdnActivity
import com.drabeza.meditation.vivo.presentation.subscription.view.RestoreSubscriptionPincodeActivity
import com.drabeza.meditation.vivo.presentation.subscription.view.SubscriptionActivity

import analytics.events.CancelSubscriptionEvent

import app.collection.cards.CollectionAdapter
import app.collection.cards.CollectionFragment
import dialog.DialogHelper
import app.downloads.DownloadsAdapter
import app.home3.HomeObjectiveAdapter
import app.home3.ShortcutAdapter
import app.home3.SpecialEventAdapter
import app.meditation.ui2.MeditationCardAdapter
import app.meditation.ui2.MeditationListAdapter
import meditation.objective.ui.MeditationAdapter
import meditation.objective.ui.SosAdapter
import player.BackgroundTrackAdapter
import app.meditation.list.MeditationListAdapter as SpecialEventMeditationAdapter
import app.home2.filter.TagFilterController
import app.ixdetia.view.IxdeTiaColorAdapter
import app.ixdetia.view.IxdeTiaTimeAdapter

/**
 * Click listener shared by several screens; [caseIndex] selects which action runs
 * for the given [receiver] and [payload].
 */
class ViewClickListener private constructor(
    val caseIndex: Int,
    val receiver: Any,
    val payload: Any,
) : View.OnClickListener {

    /**
     * Index 0. onClick casts back to exactly these two types, so an index here must keep the same
     * meaning in the when below, or the casts throw ClassCastException.
     */
    constructor(fragment: InputMsisdnAuthFragment, msisdnInput: EditText) : this(0, fragment, msisdnInput)

    constructor(fragment: InputPincodeAuthFragment, pincodeInput: EditText) : this(1, fragment, pincodeInput)

    constructor(adapter: CollectionAdapter, collection: Collection) : this(2, adapter, collection)

    /**
     * Unlike the other pairings, the model comes first and the fragment second, so receiver holds
     * the Collection; case 3 casts in the same order.
     */
    constructor(collection: Collection, fragment: CollectionFragment) : this(3, collection, fragment)

    constructor(adapter: DownloadsAdapter, downloadInfo: CollectionDownloadInfo) : this(4, adapter, downloadInfo)

    constructor(
        holder: HomeObjectiveAdapter.ObjectiveViewHolder,
        objective: HomeObjectiveAdapter.HomeObjective
    ) : this(5, holder, objective)

    constructor(adapter: ShortcutAdapter, shortcut: ShortcutAdapter.Shortcut) : this(6, adapter, shortcut)

    constructor(
        holder: SpecialEventAdapter.SpecialEventViewHolder,
        specialEvent: SpecialEvent
    ) : this(7, holder, specialEvent)

    constructor(adapter: MeditationCardAdapter, meditation: Meditation) : this(8, adapter, meditation)

    constructor(adapter: MeditationListAdapter, meditation: Meditation) : this(9, adapter, meditation)

    constructor(adapter: MeditationAdapter, meditation: Meditation) : this(10, adapter, meditation)

    constructor(adapter: SosAdapter, meditation: Meditation) : this(11, adapter, meditation)

    constructor(adapter: BackgroundTrackAdapter, track: BackgroundTrack) : this(12, adapter, track)

    constructor(controller: TagFilterController, tag: TagData.TagDataObject) : this(13, controller, tag)

    /**
     * Internal, like indexes 18 and 19, so only code in the same module can build this pairing.
     */
    internal constructor(
        holder: SpecialEventMeditationAdapter.MeditationViewHolder,
        meditationInfo: SpecialEventMeditationFullInfo
    ) : this(14, holder, meditationInfo)

    constructor(activity: RestoreSubscriptionMsisdnActivity, msisdnInput: EditText) : this(15, activity, msisdnInput)

    constructor(activity: RestoreSubscriptionPincodeActivity, pincodeInput: EditText) : this(16, activity, pincodeInput)

    /**
     * For index 17, the SubscriptionInfo is read only for its payment method, which picks the
     * dialog message.
     */
    constructor(activity: SubscriptionActivity, subscriptionInfo: SubscriptionInfo) : this(17, activity, subscriptionInfo)

    internal constructor(
        adapter: IxdeTiaColorAdapter,
        selectableColor: SelectableIxdeTiaColor
    ) : this(18, adapter, selectableColor)

    internal constructor(
        adapter: IxdeTiaTimeAdapter,
        selectableTime: SelectableIxdeTiaTime
    ) : this(19, adapter, selectableTime)

    override fun onClick(v: View?) {
        // Each branch undoes the cast its constructor made; v is passed on only by the branches
        // that call static handlers taking the view (0, 1, 3, 14, 15 and 16).
        when (caseIndex) {
            // Example: ViewClickListener(fragment, input) sets caseIndex 0, so a click lands here
            // with that fragment and that EditText.
            0 ->
                InputMsisdnAuthFragment.sendSmsClick(
                    (receiver as InputMsisdnAuthFragment),
                    (payload as EditText),
                    v
                )
            1 ->
                InputPincodeAuthFragment.handleConfirmClick(
                    (receiver as InputPincodeAuthFragment),
                    (payload as EditText),
                    v
                )
            2 -> {
                val adapter = receiver as CollectionAdapter
                val collection = payload as Collection
                // When the adapter has no listener, the click is dropped.
                if (CollectionAdapter.getListener(adapter) != null) {
                    val listener = CollectionAdapter.getListener(adapter)
                    listener!!.onItemClick(collection)
                }
            }
            3 ->
                CollectionFragment.onCollectionButtonClick(
                    (receiver as Collection),
                    (payload as CollectionFragment),
                    v
                )
            4 -> {
                val adapter = receiver as DownloadsAdapter
                val downloadInfo = payload as CollectionDownloadInfo
                // Same rule as case 2, but the listener is read once and kept in a local before
                // the null check.
                val listener = DownloadsAdapter.getListener(adapter)
                if (listener != null) {
                    listener.onItemClick(downloadInfo)
                }
            }
            // Handled on the view holder itself; the clicked View is not passed.
            5 ->
                (receiver as HomeObjectiveAdapter.ObjectiveViewHolder).onItemClick(
                    (payload as HomeObjectiveAdapter.HomeObjective)
                )
            6 -> {
                val adapter = receiver as ShortcutAdapter
                val shortcut = payload as ShortcutAdapter.Shortcut
                // The returned value is invoked as a function taking the shortcut.
                ShortcutAdapter.getOnShortcutClick(adapter).invoke(shortcut)
            }
            7 ->
                (receiver as SpecialEventAdapter.SpecialEventViewHolder).onCardClick(
                    (payload as SpecialEvent)
                )
            // Cases 8, 9 and 10 share one shape: the adapter's listener gets onMeditationClick
            // with the stored Meditation, and only the adapter class that supplies the listener
            // differs.
            8 -> {
                val adapter = receiver as MeditationCardAdapter
                val meditation = payload as Meditation
                MeditationCardAdapter.getListener(adapter).onMeditationClick(meditation)
            }
            9 -> {
                val adapter = receiver as MeditationListAdapter
                val meditation = payload as Meditation
                MeditationListAdapter.getListener(adapter).onMeditationClick(meditation)
            }
            10 -> {
                val adapter = receiver as MeditationAdapter
                val meditation = payload as Meditation
                MeditationAdapter.getListener(adapter).onMeditationClick(meditation)
            }
            11 -> {
                val adapter = receiver as SosAdapter
                val meditation = payload as Meditation
                // As in case 2, a missing listener drops the click; this adapter's callback is
                // onSosClick rather than onMeditationClick.
                if (SosAdapter.getListener(adapter) != null) {
                    val listener = SosAdapter.getListener(adapter)
                    listener!!.onSosClick(meditation)
                }
            }

            12 -> {
                val adapter = receiver as BackgroundTrackAdapter
                val track = payload as BackgroundTrack
                // The listener receives the BackgroundTrack stored at construction, not anything
                // read from v.
                BackgroundTrackAdapter.getListener(adapter).onTrackSelected(track)
            }
            13 -> {
                val controller = receiver as TagFilterController
                val tag = payload as TagData.TagDataObject
                // A controller without a listener ignores the tag click.
                if (TagFilterController.getListener(controller) != null) {
                    val listener = TagFilterController.getListener(controller)
                    listener!!.onTagSelected(tag)
                }
            }
            // Static handler on the nested view holder class, taking the holder, the full
            // meditation info and the clicked view.
            14 ->
                SpecialEventMeditationAdapter.MeditationViewHolder.onMeditationClicked(
                    (receiver as SpecialEventMeditationAdapter.MeditationViewHolder),
                    (payload as SpecialEventMeditationFullInfo),
                    v
                )
            // Cases 15 and 16 mirror 0 and 1: an activity and its EditText go to a static submit
            // handler along with v.
            15 ->
                RestoreSubscriptionMsisdnActivity.onSubmitClicked(
                    (receiver as RestoreSubscriptionMsisdnActivity),
                    (payload as EditText),
                    v
                )
            16 ->
                RestoreSubscriptionPincodeActivity.onSubmitClicked(
                    (receiver as RestoreSubscriptionPincodeActivity),
                    (payload as EditText),
                    v
                )

            17 -> {
                val activity = receiver as SubscriptionActivity
                val subscriptionInfo = payload as SubscriptionInfo
                // The cancel event is tracked on every click, before the dialog and whatever the
                // payment method.
                CancelSubscriptionEvent().track()
                // The dialog message depends on where the subscription was purchased
                val messageRes = when (subscriptionInfo.paymentMethod) {
                    // Example: a GooglePlay payment shows the google_play message; any other
                    // paymentMethod value falls to else and gets the generic one.
                    PaymentMethod.GooglePlay -> R.string.subscription_cancel_dialog_message_google_play
                    else -> R.string.subscription_cancel_dialog_message
                }
                // The title resource is the same for every payment
                // method; only the message varies.
                DialogHelper.showDialog(activity, R.string.subscription_cancel_dialog_title, messageRes)
            }
            18 -> {
                val adapter = receiver as IxdeTiaColorAdapter
                val selectableColor = payload as SelectableIxdeTiaColor
                // Only the color inside the selectable wrapper reaches the listener, not the
                // wrapper itself.
                IxdeTiaColorAdapter.getListener(adapter).onColorSelected(selectableColor.color)
            }
            else -> {
                // Only index 19 reaches else, since no constructor produces any other value; only
                // the time from the wrapper is passed on.
                val adapter = receiver as IxdeTiaTimeAdapter
                val selectableTime = payload as SelectableIxdeTiaTime
                IxdeTiaTimeAdapter.getListener(adapter).onTimeSelected(selectableTime.time)
            }
        }
    }
}
