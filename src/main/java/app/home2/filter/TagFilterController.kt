package app.home2.filter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.data.model.TagData

/**
 * The search screen's row of tags. Each tag shows its display name, is marked while selected,
 * and a tap hands it to the selection listener.
 */
class TagFilterController : RecyclerView.Adapter<TagFilterController.TagViewHolder>() {

    interface TagSelectionListener {
        fun onTagSelected(tag: TagData.TagDataObject)
    }

    private val data = mutableListOf<TagData.TagDataObject>()

    private var listener: TagSelectionListener? = null

    fun getData(): MutableList<TagData.TagDataObject> = data

    fun setData(tags: List<TagData.TagDataObject>) {
        data.clear()
        data.addAll(tags)
        notifyDataSetChanged()
    }

    fun setTagSelectionListener(listener: TagSelectionListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TagViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = data[position]
        (holder.itemView as TextView).text = tag.displayName
        holder.itemView.isSelected = tag.selected
        holder.itemView.setOnClickListener { listener?.onTagSelected(tag) }
    }

    class TagViewHolder(view: TextView) : RecyclerView.ViewHolder(view)

    companion object {
        /** The listener that ViewClickListener hands a tag's tap to. */
        @JvmStatic
        fun getListener(controller: TagFilterController) = controller.listener
    }
}
