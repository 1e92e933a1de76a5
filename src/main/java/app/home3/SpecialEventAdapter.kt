/*
 * Keeps special events that are appended one at a time and shows each as a card. A card shows the
 * title, a short description, a Glide-loaded icon with a placeholder, and the event's primary
 * colour as its background. Taps are pushed into a PublishSubject, and callers receive them
 * through subscribeToClicks. A PublishSubject delivers only to observers that are subscribed at
 * the moment of emission, so a subscriber added later misses earlier taps. Each subscriber
 * receives every later tap.
 */
package app.home3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflate
import com.bumptech.glide.Glide
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import io.reactivex.subjects.PublishSubject

class SpecialEventAdapter : RecyclerView.Adapter<SpecialEventAdapter.SpecialEventViewHolder>() {

    private val specialEvents = mutableListOf<SpecialEvent>()

    private val clickSubject = PublishSubject.create<SpecialEvent>()

    inner class SpecialEventViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        /** A card's tap as ViewClickListener dispatches it. */
        fun onCardClick(specialEvent: SpecialEvent) = clickSubject.onNext(specialEvent)
    }

    fun subscribeToClicks(onClickAction: (SpecialEvent) -> Unit) {
        // Each call adds another observer, so calling this twice runs both actions on every tap.
        clickSubject.subscribe(onClickAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
        SpecialEventViewHolder(parent.inflate(R.layout.special_event_view))

    override fun onBindViewHolder(specialEventViewHolder: SpecialEventViewHolder, i: Int) {
        specialEventViewHolder.run {
            val specialEvent = specialEvents[i]

            itemView.findViewById<TextView>(R.id.title)?.text = specialEvent.title
            itemView.findViewById<TextView>(R.id.description)?.text = specialEvent.smallDescription
            itemView.findViewById<ImageView>(R.id.icon)?.apply {
                // Glide is scoped to the ImageView's own context. The placeholder shows until the
                // URL loads.
                Glide.with(context)
                    .load(specialEvent.iconUrl)
                    .placeholder(R.drawable.ic_guided_meditation)
                    .into(this)
            }

            itemView.findViewById<CardView>(R.id.card_view)?.setOnClickListener {
                clickSubject.onNext(specialEvent)
            }

            itemView.findViewById<CardView>(R.id.card_view)?.setCardBackgroundColor(specialEvent.primaryColor)
        }
    }

    override fun getItemCount() = specialEvents.size

    fun addEvent(specialEvent: SpecialEvent) {
        specialEvents.add(specialEvent)
        // After the add, lastIndex is the new item's position, so adding to a list of two events
        // notifies position 2.
        notifyItemInserted(specialEvents.lastIndex)
    }
}
