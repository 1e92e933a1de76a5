/*
 * Shows SelectableIxdeTiaColor items as tinted circles in a RecyclerView and reports a tapped
 * row's color to the ColorSelectionListener. updateColors swaps the backing list and redraws every
 * row.
 */
package app.ixdetia.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.SelectableIxdeTiaColor

internal class IxdeTiaColorAdapter(
    private var colors: List<SelectableIxdeTiaColor>,
    private val listener: ColorSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val contactView =
            inflater.inflate(
                R.layout.item_unguided_meditation_background_color,
                parent, false
            )

        // This is always a ColorViewHolder, which is what makes the cast in onBindViewHolder hold.
        val viewHolder =
            ColorViewHolder(contactView)

        return viewHolder
    }

    override fun onBindViewHolder(@NonNull viewHolder: RecyclerView.ViewHolder, position: Int) {
        val drink = colors[position]

        (viewHolder as ColorViewHolder).bind(
                drink
            )
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    fun updateColors(colors: List<SelectableIxdeTiaColor>) {
        this.colors = colors

        // notifyDataSetChanged rebinds every row, because no per-item difference is computed.
        notifyDataSetChanged()
    }

    /**
     * The class is inner so that bind can reach the adapter's listener.
     */
    inner class ColorViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        /**
         * findViewById returns null when the inflated layout lacks this id, so bind uses safe
         * calls.
         */
        private val colorView =
            itemView.findViewById<ImageView>(
                R.id.item_unguided_meditation_background_color_circle
            )

        fun bind(selectableMeditationColor: SelectableIxdeTiaColor) {
            // SRC_IN keeps the circle's shape from the drawable's alpha and fills it with the
            // resolved color.
            colorView?.setColorFilter(
                    ContextCompat.getColor(
                        itemView.context, selectableMeditationColor.color.colorResource
                    ), android.graphics.PorterDuff.Mode.SRC_IN
                )

            // The listener is set on every bind, replacing the one left by the row's previous item
            // when the holder is recycled.
            itemView.setOnClickListener {
                listener.onColorSelected(selectableMeditationColor.color)
            }
        }
    }

    companion object {
        /** The listener that ViewClickListener hands a tapped option to. */
        @JvmStatic
        fun getListener(adapter: IxdeTiaColorAdapter) = adapter.listener
    }
}
