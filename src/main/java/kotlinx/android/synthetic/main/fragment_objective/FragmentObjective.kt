// The view accessors that the Kotlin Android Extensions plugin generated for layout fragment_objective
// (used by objective/ObjectiveFragment): each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_objective

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R

val Fragment.tvSos: View? get() = view?.findViewById<View>(R.id.tvSos)
val Fragment.tvTitle: TextView? get() = view?.findViewById<TextView>(R.id.tvTitle)
val Fragment.tvError: View? get() = view?.findViewById<View>(R.id.tvError)
val Fragment.rvPopulars: RecyclerView? get() = view?.findViewById<RecyclerView>(R.id.rvPopulars)
val Fragment.rvCollections: RecyclerView? get() = view?.findViewById<RecyclerView>(R.id.rvCollections)
val Fragment.rvSOS: RecyclerView? get() = view?.findViewById<RecyclerView>(R.id.rvSOS)
val Fragment.pbSos: View? get() = view?.findViewById<View>(R.id.pbSos)
val Fragment.pbPopulars: View? get() = view?.findViewById<View>(R.id.pbPopulars)
val Fragment.collection_progress: View get() = requireView().findViewById<View>(R.id.collection_progress)!!
val Fragment.backButton: View? get() = view?.findViewById<View>(R.id.backButton)
