/*
 * Ties each selectable color to its color resource, theme style and analytics label, and turns a
 * color resource id back into its entry.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.meditation.vivo.R

enum class IxdeTiaColor(val colorResource: Int, val theme: Int, val analyticsName: String) {
  PINK(
      R.color.colorPink,
      R.style.Theme_Vivo_Pink, "rosa"),
  ORANGE(
      R.color.colorOrange,
      R.style.Theme_Vivo_Orange,
      "laranja"),
  YELLOW(
      R.color.colorYellow,
      R.style.Theme_Vivo_Yellow,
      "amarelo"),
  GREEN(
      R.color.colorGreen,
      R.style.Theme_Vivo_Green,
      "verde"),
  BLUE(
      R.color.colorLightBlue,
      R.style.Theme_Vivo_Blue,
      "azul"),
  PURPLE(
      R.color.colorPurple,
      R.style.Theme_Vivo_Purple,
      "roxo");

  companion object {
    fun fromColor(color: Int): IxdeTiaColor {
      values().forEach {
        if (it.colorResource == color) {
          return it
        }
      }
      // Any id that matches no entry's colorResource falls back to BLUE instead of failing.
      return BLUE
    }
  }
}
