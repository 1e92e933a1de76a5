/*
 * Inflates the profile layout and hands it to FragmentAttachRunnable on the UI thread; nothing
 * happens if the fragment has no activity or no inflater.
 */
package app.rating

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drabeza.meditation.vivo.R

internal class InflateViewAction(private val ratingFragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        // The safe call and safe cast give null when the fragment is detached, and that ends the
        // action.
        val layoutInflater: LayoutInflater? =
            ratingFragment.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        if (layoutInflater != null) {
            // A null root means the new view is not attached yet; FragmentAttachRunnable adds it
            // later.
            val inflatedLayout = layoutInflater.inflate(
                R.layout.fragment_profile,
                null
            )
            val container = ratingFragment.view as? ViewGroup
            // runOnUiThread runs the runnable at once if already on the UI thread; otherwise it
            // posts it.
            ratingFragment.activity?.runOnUiThread(
                FragmentAttachRunnable(
                    container, inflatedLayout, ratingFragment
                )
            )
        }
    }
}
