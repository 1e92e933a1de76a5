// The view accessors that the Kotlin Android Extensions plugin generated for layout item_favorite_meditations
// (used by app/favorites2/MeditationAdapter): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_favorite_meditations.view

import android.view.View
import android.widget.TextView
import com.drabeza.meditation.vivo.R

val View.meditationTitle: TextView? get() = findViewById<TextView>(R.id.meditationTitle)
val View.shareButton: View? get() = findViewById<View>(R.id.shareButton)
