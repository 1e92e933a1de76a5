// The view accessors that the Kotlin Android Extensions plugin generated for layout activity_special_event
// (used by vivo presentation/specialevent/view/SpecialEventActivity): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_special_event

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R

/**
 * Each getter calls findViewById on every read and caches nothing. A read before setContentView,
 * or on a layout without this id, gives null rather than throwing.
 */
val Activity.recyclerview: RecyclerView? get() = findViewById<RecyclerView>(R.id.recyclerview)
/**
 * Typed ProgressBar, so callers can set progress values as well as visibility.
 */
val Activity.progress_bar: ProgressBar? get() = findViewById<ProgressBar>(R.id.progress_bar)
val Activity.tv_special_event_date: TextView? get() = findViewById<TextView>(R.id.tv_special_event_date)
val Activity.tv_special_event_title: TextView? get() = findViewById<TextView>(R.id.tv_special_event_title)
val Activity.tv_special_event_full_description: TextView? get() = findViewById<TextView>(R.id.tv_special_event_full_description)
/**
 * The share name and description use their own ids, apart from the title and full description
 * above, so filling one pair leaves the other unchanged.
 */
val Activity.tv_share_special_event_name: TextView? get() = findViewById<TextView>(R.id.tv_share_special_event_name)
val Activity.tv_share_special_event_description: TextView? get() = findViewById<TextView>(R.id.tv_share_special_event_description)
/**
 * Typed as a plain View, so only View members are reachable without a cast.
 */
val Activity.tv_empty_state: View? get() = findViewById<View>(R.id.tv_empty_state)
val Activity.iv_detalhes_icon: ImageView? get() = findViewById<ImageView>(R.id.iv_detalhes_icon)
val Activity.iv_close_icon: ImageView? get() = findViewById<ImageView>(R.id.iv_close_icon)
val Activity.iv_inicio_icon: ImageView? get() = findViewById<ImageView>(R.id.iv_inicio_icon)
val Activity.iv_special_event_image: ImageView? get() = findViewById<ImageView>(R.id.iv_special_event_image)
val Activity.iv_video: ImageView? get() = findViewById<ImageView>(R.id.iv_video)
val Activity.iv_thumbnail: ImageView? get() = findViewById<ImageView>(R.id.iv_thumbnail)
/**
 * cv_video and the views after it are plain View, which exposes only visibility, click and layout
 * members.
 */
val Activity.cv_video: View? get() = findViewById<View>(R.id.cv_video)
val Activity.vw_special_event_view: View? get() = findViewById<View>(R.id.vw_special_event_view)
val Activity.vw_divider: View? get() = findViewById<View>(R.id.vw_divider)
val Activity.cl_special_event_detail: View? get() = findViewById<View>(R.id.cl_special_event_detail)
val Activity.cl_image_share: View? get() = findViewById<View>(R.id.cl_image_share)
