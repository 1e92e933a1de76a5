// The view accessors that the Kotlin Android Extensions plugin generated for layout fragment_video_player
// (used by blockbuilder videoplayer/VideoPlayerFragment): each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_video_player

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drabeza.meditation.vivo.R
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Each getter searches the Fragment's current root view. It gives null before onCreateView
 * returns, after onDestroyView, and when the id is absent. Every read repeats the lookup.
 */
val Fragment.player_view: PlayerView? get() = view?.findViewById<PlayerView>(R.id.player_view)
val Fragment.video_title: TextView? get() = view?.findViewById<TextView>(R.id.video_title)
val Fragment.video_configurations: View? get() = view?.findViewById<View>(R.id.video_configurations)
val Fragment.player_loading: View? get() = view?.findViewById<View>(R.id.player_loading)
/**
 * Typed ProgressBar, so its progress can be set without a cast.
 */
val Fragment.play_next_progress: ProgressBar? get() = view?.findViewById<ProgressBar>(R.id.play_next_progress)
val Fragment.play_next_cancel: View? get() = view?.findViewById<View>(R.id.play_next_cancel)
val Fragment.play_next_button: View? get() = view?.findViewById<View>(R.id.play_next_button)
val Fragment.player_error_text: TextView? get() = view?.findViewById<TextView>(R.id.player_error_text)
val Fragment.play_next_title: View? get() = view?.findViewById<View>(R.id.play_next_title)
/**
 * findViewById searches the whole root hierarchy, so a control with this id inside player_view's
 * own layout is found too.
 */
val Fragment.exo_play: View? get() = view?.findViewById<View>(R.id.exo_play)
val Fragment.full_screen_button: View? get() = view?.findViewById<View>(R.id.full_screen_button)
