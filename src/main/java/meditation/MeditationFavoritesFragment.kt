package meditation

import androidx.fragment.app.Fragment

/**
 * The favourite meditations' screen, as DispatchingClickListener names it: its back click leaves
 * through the host activity. Nothing in the app opens it yet, so it holds no list of its own.
 */
class MeditationFavoritesFragment : Fragment()
