/*
 * Shows one card per Collection in a RecyclerView and fills each card in two stages. Binding sets
 * the name, textures, flags, colors and click listener at once, then starts an asynchronous lookup
 * keyed by the collection, whose Int result goes to ProgressSubscriberLegacy.
 * bindDoneMeditationsCount lays out either the progress bar or the total count, then fetches the
 * content state for DispatchConsumer. Each holder keeps its pending lookups in a
 * CompositeDisposable, which is cleared on rebind, on recycle and, for every holder ever bound,
 * when the adapter leaves its RecyclerView. Items stay sorted by order, and can be flagged or
 * replaced by id with a change notice for that position.
 */
package app.collection.cards

import base.BaseListAdapter
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.listener.CacheLookupCallable
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.DispatchConsumer
import app.meditation.usecases.MeditationCollectionCounter
import app.meditation.usecases.ProgressSubscriberLegacy
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view.ViewClickListener
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Comparator

/**
 * All holders share the two use cases: one backs the per-card lookup, the other the content-state
 * fetch after the progress is drawn.
 */
class CollectionAdapter(

        private val fetchAppContentStateUseCase: AppContentStateUseCase,
        private val fetchCollectionMeditationsDoneAmountUseCase: MeditationCollectionCounter


) : BaseListAdapter<Collection, RecyclerView.ViewHolder>() {
    /**
     * Receives the Collection of a tapped card; the adapter only stores it and hands it out
     * through getListener.
     */
    interface OnItemClickListener {
        fun onItemClick(collection: Collection)
    }

    companion object {
        /** The click listener, for ViewClickListener's card clicks; null until one is set. */
        @JvmStatic
        fun getListener(adapter: CollectionAdapter): OnItemClickListener? = adapter.onItemClickListener
    }

    /**
     * Each setOnItemClickListener call replaces it, so only one listener is held at a time.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Every holder that has bound at least once, so their pending lookups can be disposed together
     * on detach; a set, so rebinding the same holder adds no duplicate.
     */
    private val boundHolders = HashSet<CollectionViewHolder>()

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Every card uses one layout, so viewType is ignored and every holder is a
     * CollectionViewHolder; the casts in onBindViewHolder and onViewRecycled rely on that.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_atma_progress_collection_card, viewGroup, false)
        return CollectionViewHolder(view)
    }

    /**
     * The position is passed too, because bindCollection uses it to pick a background texture.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as CollectionViewHolder).bindCollection(data[position], position)
    }

    /**
     * Disposes lookups still running for the old collection, so their results do not reach a view
     * that is about to show another one.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? CollectionViewHolder)?.lookups?.clear()
    }

    /**
     * Clears every known holder's lookups and then forgets the holders, so no subscription
     * outlives the RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        boundHolders.forEach { it.lookups.clear() }
        boundHolders.clear()
    }
    /**
     * Adds the collection, then re-sorts the whole list by ascending order, so the new item may
     * land at any position.
     */
    fun setCollection(collection: Collection) {
        addItem(collection)

        data.sortWith(OrderComparator())
    }

    /**
     * Sets the flag on the first item with a matching id and notifies only that position; an
     * unknown id changes nothing. The flag is stored on the item itself, so it survives later
     * rebinds.
     */
    fun showBadgeVisible(collectionId: String) {
        data.find { it.id == collectionId }?.also {
            it.isBadgeVisibleOnObjectiveDetails = true
        }?.run {
            notifyItemChanged(data.indexOf(this))
        }
    }

    /**
     * Uses the same lookup and single-position notice as showBadgeVisible, for the new-content
     * flag.
     */
    fun showNewContentFlag(collectionId: String) {
        data.find { it.id == collectionId }?.also {
            it.isNewContentFlagVisible = true
        }?.run {
            notifyItemChanged(data.indexOf(this))
        }
    }


    /**
     * Puts the new object at the index of the first item with the same id, so the row keeps its
     * position and only it is notified; with no match the list is left unchanged.
     */
    fun replaceCollection(collection: Collection) {
        for (index in 0..data.size - 1) {
            if (collection.id == data[index].id) {
                data.removeAt(index)
                data.add(index, collection)
                notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * Inner, so it can reach the adapter's use cases and boundHolders.
     */
    inner class CollectionViewHolder(private val container: View) : RecyclerView.ViewHolder(container) {
        /**
         * Holds the subscriptions started for the collection currently bound to this holder.
         */
        val lookups = CompositeDisposable()

        fun bindCollection(collection: Collection, index: Int) {
            val collectionName = collection.name
            // Picks a texture by position and wraps around the list: with 3 textures, position 4
            // uses texture 1. It is null when the style has no textures, and then the empty-list
            // drawable below is used.
            val collectionBackground = collection.style.atmaHomeSection?.textures?.run {
                get(index % size)
            }
            // The style is resolved from the objective id; this style, not collection.style,
            // supplies the card gradient, the flag text color and the progress drawable.
            val style = ObjectiveStyle.fromId(collection.objectiveId, container.context)

            // The gradient is set as the background and the texture as the image of the same
            // ImageView, so the texture is drawn over the gradient.
            container.findViewById<ImageView?>(R.id.imageViewCollectionCard)?.background =
                    ContextCompat.getDrawable(
                            container.context,
                            style.atmaHomeSection?.atmaCollectionCardBackgroundGradient
                                    ?: R.drawable.ic_shape_atma_card_red_screen
                    )

            container.findViewById<ImageView?>(R.id.imageViewCollectionCard)?.setImageResource(
                    collectionBackground ?: R.drawable.bg__list_empty)

            container.findViewById<TextView>(R.id.textViewCollectionName)?.text = collectionName

            container.findViewById<View?>(R.id.imageViewBadgeObjectiveCard)?.visibility =
                    if (collection.isBadgeVisibleOnObjectiveDetails) View.VISIBLE else View.GONE

            // Visibility comes from the flag stored on the item, so a flag set by
            // showNewContentFlag survives scrolling.
            container.findViewById<TextView>(R.id.textViewNewContentFlagObjectiveCard)?.visibility =
                    if (collection.isNewContentFlagVisible) View.VISIBLE else View.GONE

            container.findViewById<TextView>(R.id.textViewNewContentFlagObjectiveCard)
                    ?.setTextColor(ContextCompat.getColor(itemView.context, style.color))

            // Only a GradientDrawable background is recolored white; any other drawable type is
            // left as it is.
            container.findViewById<TextView>(R.id.textViewNewContentFlagObjectiveCard)?.background
                    ?.run {
                        if (this is GradientDrawable) {
                            setColor(
                                    ContextCompat.getColor(
                                            container.context,
                                            R.color.white
                                    )
                            )
                        }
                    }

            container.findViewById<ProgressBar?>(R.id.progressBarCollectionCard)?.progressDrawable =
                    ResourcesCompat.getDrawable(
                            container.context.resources,
                            style.collectionCardProgressBackground,
                            null
                    )



            // The whole card is clickable, and ViewClickListener gets the adapter and this
            // collection.
            container.findViewById<ConstraintLayout>(R.id.clCollectionCard)
                    ?.setOnClickListener(
                        ViewClickListener(
                                this@CollectionAdapter,
                                collection
                        )
                    )

            // Disposes any lookup that an earlier bind of this holder left running, before a new
            // one starts.
            lookups.clear()
            // Registers this holder so that onDetachedFromRecyclerView can dispose its lookups.
            boundHolders.add(this)
            // A failing lookup yields 0, which bindDoneMeditationsCount treats as no meditations
            // done. The subscription joins lookups as soon as it starts, and the subscriber gets
            // the collection, this holder and the card view, the same values
            // bindDoneMeditationsCount takes.
            Single.fromCallable<Int>(CacheLookupCallable(collection, fetchCollectionMeditationsDoneAmountUseCase))
                    .onErrorReturn(ErrorToZeroFunction)
                    .setupCommonSchedulers()
                    .doOnSubscribe { lookups.add(it) }
                    .subscribe(ProgressSubscriberLegacy(collection, this, container))

        }

        /**
         * Chooses between two layouts from the done count, then starts the content-state fetch,
         * which is also added to lookups.
         */
        fun bindDoneMeditationsCount(collection: Collection, proxyContainer: CollectionViewHolder, container: View, doneMeditationsCount: Int){

            val count = collection.count
            val doneCount = doneMeditationsCount

            // Any positive count shows the progress row: with count 10 and 3 done, the bar gets
            // max 10 and progress 3, and the text is formatted from 3 and 10. Zero, including a
            // failed lookup, shows only the total.
            if (doneCount > 0) {

                container.findViewById<ProgressBar?>(R.id.progressBarCollectionCard)?.max =
                        count

                container.findViewById<ProgressBar?>(R.id.progressBarCollectionCard)?.progress =
                        doneCount

                container.findViewById<TextView>(R.id.textViewDoneMeditations)?.text =
                        container.context?.getString(R.string.entitlement_status_message, doneCount, count)

                container.findViewById<LinearLayout>(R.id.llProgressBar)?.visibility = View.VISIBLE

                container.findViewById<ProgressBar?>(R.id.progressBarCollectionCard)?.visibility = View.VISIBLE

                container.findViewById<TextView>(R.id.textViewDoneMeditations)?.visibility = View.VISIBLE

                container.findViewById<TextView>(R.id.textViewTotalMeditations)?.visibility = View.GONE

            } else {

                // Reads the context through proxyContainer's view, not through container.
                container.findViewById<TextView>(R.id.textViewTotalMeditations)?.text =
                        proxyContainer.container.context?.getString(R.string.screen_my__tab_my_text, count)

                container.findViewById<TextView>(R.id.textViewTotalMeditations)?.visibility = View.VISIBLE

                // Hides the progress row that an earlier binding with a positive count may have
                // shown.
                container.findViewById<LinearLayout>(R.id.llProgressBar)?.visibility = View.GONE

            }

            // The content block becomes visible in both branches, but only once a count has
            // arrived.
            container.findViewById<LinearLayout>(R.id.llCollectionContent)?.visibility = View.VISIBLE

            // A failed fetch is treated as the FREE state, so DispatchConsumer always receives a
            // value.
            fetchAppContentStateUseCase
                    .getContentState()
                    .onErrorReturn(ErrorToFreeStateFunction)
                    .doOnSubscribe { lookups.add(it) }
                    .subscribe(DispatchConsumer(
                            container,
                            collection

                    ))

        }

    }

    /**
     * Casts both arguments to Collection and compares their order values in ascending order.
     */
    class OrderComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as Collection).order, (o2 as Collection).order)
        }
    }
}
