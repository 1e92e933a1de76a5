package base

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over one list of items. setItems replaces the whole list and redraws;
 * subclasses read and change data directly and notify the rows they touch.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected val data: MutableList<T> = ArrayList()

    val items: List<T> get() = data

    val isEmpty: Boolean get() = data.isEmpty()

    open fun setItems(items: List<T>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /** An item that the list already holds is redrawn, not added again. */
    fun addItem(item: T) {
        if (!data.contains(item)) data.add(item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size
}
