/*
 * Shows SelectableIxdeTiaTime items as labeled rows with a check mark on the selected one, and
 * reports a tapped row's IxdeTiaTime to the TimeSelectionListener. updateTimes replaces the list
 * and redraws every row.
 */
package app.ixdetia.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaTime

internal class IxdeTiaTimeAdapter(

    private var times: List<SelectableIxdeTiaTime>,
    private val listener: TimeSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val contactView =
            inflater.inflate(R.layout.item_unguided_meditation_time_option, parent, false)

        // This is always a TimeViewHolder, so the cast in onBindViewHolder holds.
        val viewHolder = TimeViewHolder(
                contactView
            )

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val drink = times[position]

        (viewHolder as TimeViewHolder).bind(
                drink
            )
    }

    override fun getItemCount(): Int {
        return times.size
    }

    fun updateTimes(times: List<SelectableIxdeTiaTime>) {
        this.times = times

        // All rows are rebound, so the check mark also leaves the previously selected entry.
        notifyDataSetChanged()
    }

    inner class TimeViewHolder(itemView: View)

        : RecyclerView.ViewHolder(itemView) {

        private val timeView =
            itemView.findViewById<TextView>(
                R.id.item_unguided_meditation_time_label
            )

        /**
         * Either view is null when the layout lacks its id, and the safe calls in bind tolerate
         * that.
         */
        private val checkView =
            itemView.findViewById<ImageView>(
                R.id.item_unguided_meditation_time_check
            )

        fun bind(selectableMeditationTime: SelectableIxdeTiaTime) {

            // The label is a string resource id, resolved through the row's context.
            timeView?.text =
                    itemView.context.getString(
                        selectableMeditationTime.time.label
                    )

            // Both branches are needed because holders are reused: setting only VISIBLE would
            // leave a stale check on a recycled row. GONE also frees the space the check would
            // take.
            if (selectableMeditationTime.selected) {
                checkView?.visibility = View.VISIBLE
            } else {
                checkView?.visibility = View.GONE
            }

            // The listener is replaced on each bind, so a recycled row reports its current time.
            itemView.setOnClickListener {
                listener.onTimeSelected(selectableMeditationTime.time)
            }
        }
    }

    companion object {
        /** The listener that ViewClickListener hands a tapped option to. */
        @JvmStatic
        fun getListener(adapter: IxdeTiaTimeAdapter) = adapter.listener
    }
}
