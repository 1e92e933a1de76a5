package videoadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Meditation

/**
 * The videos screen's list: one row a video, locked when the user is not subscribed and the video
 * is not free. A tap hands the video to the listener, whose presenter decides between the player
 * and the subscription screen.
 */
class VideoAdapter(private val listener: Listener, private var subscribed: Boolean) :
    RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    interface Listener {
        fun startMeditation(meditation: Meditation)
    }

    private var items: MutableList<Meditation> = mutableListOf()

    fun setSubscribed(subscribed: Boolean) {
        this.subscribed = subscribed
        notifyDataSetChanged()
    }

    fun updateItems(items: MutableList<Meditation>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meditation = items[position]
        holder.title.text = meditation.name
        holder.lock.visibility = if (subscribed || meditation.isFree) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { listener.startMeditation(meditation) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvVideoTitle)!!
        val lock: ImageView = view.findViewById(R.id.ivVideoLock)!!
    }
}
