// The view accessors that the Kotlin Android Extensions plugin generated for layout item_favorite
// (used by app/favorites2/FavoritesAdapter): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_favorite.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R

val View.objectiveIcon: ImageView? get() = findViewById<ImageView>(R.id.objectiveIcon)
val View.objectiveName: TextView? get() = findViewById<TextView>(R.id.objectiveName)
val View.expandButton: ImageView? get() = findViewById<ImageView>(R.id.expandButton)
val View.collectionsRecyclerView: RecyclerView? get() = findViewById<RecyclerView>(R.id.collectionsRecyclerView)
