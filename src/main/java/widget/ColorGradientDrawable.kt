/*
 * GradientDrawable whose setColor override only forwards to the superclass.
 */
package widget

import android.graphics.drawable.GradientDrawable

class ColorGradientDrawable : GradientDrawable() {

  override fun setColor(color: Int) {
    super.setColor(color)
  }
}
