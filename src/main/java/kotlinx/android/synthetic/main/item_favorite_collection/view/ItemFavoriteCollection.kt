// The view accessors that the Kotlin Android Extensions plugin generated for layout item_favorite_collection
// (used by app/favorites2/CollectionAdapter): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_favorite_collection.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R

val View.collectionTitle: TextView? get() = findViewById<TextView>(R.id.collectionTitle)
val View.meditationsRecyclerView: RecyclerView? get() = findViewById<RecyclerView>(R.id.meditationsRecyclerView)
