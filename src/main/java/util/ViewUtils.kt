/*
 * Independent helpers that share no state, each working only on its arguments, ranging from naming
 * an object by class and identity hash to drawing a view into a fresh bitmap.
 */
package util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View

object ViewUtils {

  fun appendObjectIdentity(obj: Any?, builder: StringBuilder) {
    if (obj == null) {
      builder.append("null")
    } else {
      var name = obj.javaClass.simpleName
      // Anonymous classes have an empty simpleName, so the binary name is cut after its last dot;
      // for example, com.example.Foo$1 becomes Foo$1.
      if (name.isEmpty()) {
        name = obj.javaClass.name
        val end = name.lastIndexOf('.')
        if (end > 0) {
          name = name.substring(end + 1)
        }
      }
      builder.append(name)
      builder.append('{')
      builder.append(Integer.toHexString(System.identityHashCode(obj)))
    }
  }

  fun <T : Any> requireNonNull(obj: T?, message: String): T {
    if (obj == null) {
      throw NullPointerException(message)
    } else {
      return obj
    }
  }

  fun openUrl(activity: Activity, url: String) {
    val uri = Uri.parse(url)
    // Throws ActivityNotFoundException when no installed app can view the URI.
    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
  }

  fun captureView(view: View): Bitmap {
    // The bitmap is sized to the view's current layout. An unmeasured view has zero width or
    // height, and createBitmap then throws IllegalArgumentException.
    val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(returnedBitmap)
    val bg = view.background
    // Without a background, the capture starts from opaque white rather than transparent.
    if (bg != null) {
      bg.draw(canvas)
    } else {
      canvas.drawColor(Color.WHITE)
    }
    view.draw(canvas)
    return returnedBitmap
  }
}
