/*
 * Packs a receiver, one extra argument and a numeric kind into a single RxJava Consumer, so one
 * class can act as the callback for several different streams. Each constructor fixes the kind
 * from its receiver's type. accept casts the stored fields and the emitted value back to the types
 * that kind expects before forwarding them. Kinds 0, 1, 3 and 4 call a static handler on the
 * receiver's class. Kind 2 updates a collection card view directly, and kind 5 completes a
 * SingleEmitter.
 */
package app.meditation.usecases

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.collection.CollectionPresenter
import app.objective.presenter.ObjectivePresenter
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.hasFreeMeditations
import com.drabeza.meditation.vivo.presentation.home.presenter.HomePresenter
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class DispatchConsumer : Consumer<Any> {

    /**
     * Receiver of the dispatched call; its runtime type matches the constructor that set kind.
     */
    @JvmField
    val target :Any
    /**
     * Extra value passed along with the emitted item: a Meditation, a Collection or a String,
     * depending on kind.
     */
    @JvmField
    val argument :Any
    // Selects which of the wrapped actions accept() performs
    @JvmField
    val kind :Int

    constructor(target: MeditationPlaybackCoordinator, argument: Meditation) {
        this@DispatchConsumer.target = target
        this@DispatchConsumer.argument = argument
        this@DispatchConsumer.kind = 0
    }

    constructor(target: CollectionPresenter, argument: Collection) {
        this@DispatchConsumer.target = target
        this@DispatchConsumer.argument = argument
        this@DispatchConsumer.kind = 1
    }

    constructor(target: View, argument: Collection) {
        this@DispatchConsumer.target = target
        this@DispatchConsumer.argument = argument
        this@DispatchConsumer.kind = 2
    }

    constructor(target: HomePresenter, argument: Meditation) {
        this@DispatchConsumer.target = target
        this@DispatchConsumer.argument = argument
        this@DispatchConsumer.kind = 3
    }

    constructor(target: ObjectivePresenter, argument: String) {
        this@DispatchConsumer.target = target
        this@DispatchConsumer.argument = argument
        this@DispatchConsumer.kind = 4
    }

    constructor(target: SingleEmitter<Meditation>, argument: Meditation) {
        this@DispatchConsumer.target = target
        this@DispatchConsumer.argument = argument
        this@DispatchConsumer.kind = 5
    }

    @Throws(Exception::class)
    override fun accept(value: Any) {
        when (this@DispatchConsumer.kind) {
            // Kind 0 is meant as an error consumer, so value must be a Throwable.
            0 -> MeditationPlaybackCoordinator.handleError(this@DispatchConsumer.target as MeditationPlaybackCoordinator, this@DispatchConsumer.argument as Meditation, value as Throwable)
            1 -> CollectionPresenter.loadMeditationAudios(this@DispatchConsumer.target as CollectionPresenter, this@DispatchConsumer.argument as Collection, value as List<Meditation>)
            2 -> {
                val view = this@DispatchConsumer.target as View
                val collection = this@DispatchConsumer.argument as Collection
                val state = value as AppContentState
                // Only the FREE state shows the no-free-meditations layout; every other content
                // state hides it.
                if (state != AppContentState.FREE) {
                    view.findViewById<LinearLayout>(R.id.no_free_meditations_layout)?.visibility = View.GONE
                } else {
                    view.findViewById<LinearLayout>(R.id.no_free_meditations_layout)?.visibility = View.VISIBLE
                    // When the collection has free meditations, the text shows
                    // collection.freeQuantity and the icon is hidden. Otherwise the icon shows
                    // with the subscribers-only text.
                    if (collection.hasFreeMeditations()) {
                        view.findViewById<TextView>(R.id.no_free_meditations_text)?.text =
                            view.context?.getString(R.string.collection_card_free_meditations, collection.freeQuantity)
                        view.findViewById<ImageView>(R.id.no_free_meditations_icon)?.visibility = View.GONE
                    } else {
                        view.findViewById<ImageView>(R.id.no_free_meditations_icon)?.visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.no_free_meditations_text)?.text = view.context?.getString(R.string.collection_card_subscribers_only)
                    }
                }
                // Unlike the lookups above, this lookup and the progress_view lookup use !!, so
                // the card layout must contain both views or accept throws.
                val noFreeMeditationsLayout = view.findViewById<LinearLayout>(R.id.no_free_meditations_layout)!!
                // The view collection_card_footer is hidden only when neither the layout nor the progress view
                // is visible.
                if (noFreeMeditationsLayout.visibility != View.VISIBLE) {
                    val progressView = view.findViewById<LinearLayout>(R.id.progress_view)!!
                    if (progressView.visibility != View.VISIBLE) {
                        // This branch never sets the footer back to visible, so showing it again
                        // must happen elsewhere.
                        view.findViewById<LinearLayout>(R.id.collection_card_footer)?.visibility = View.GONE
                    }
                }
            }
            3 -> HomePresenter.handleDownloadWithDuration(this@DispatchConsumer.target as HomePresenter, this@DispatchConsumer.argument as Meditation, value as HomePresenter.DownloadWithDuration)
            4 -> ObjectivePresenter.onSosMeditationsLoaded(this@DispatchConsumer.target as ObjectivePresenter, this@DispatchConsumer.argument as String, value as MutableList<Meditation>)
            else -> {
                val emitter = this@DispatchConsumer.target as SingleEmitter<Meditation>
                val meditation = this@DispatchConsumer.argument as Meditation
                // Kind 5 ignores the emitted value and completes the emitter with the stored
                // meditation. Any kind other than 0 to 4 lands here.
                return emitter.onSuccess(meditation)
            }
        }
    }
}
