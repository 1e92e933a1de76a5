/*
 * Turns a remote string setting into a display mode by matching the exact key.
 */
package com.drabeza.meditation.vivo.domain.model

enum class SubscriptionDisplayMode(private val remoteStringValue: String) {

  DEFAULT("default"),
  CARD_TOP("card_top"),
  IOS_LIKE("ios_like");

  companion object {
    fun fromStringValue(stringValue: String): SubscriptionDisplayMode {
      for (subscriptionDisplayMode in values()) {
        if (subscriptionDisplayMode.remoteStringValue == stringValue) {
          return subscriptionDisplayMode
        }
      }
      // Strings that are unknown or cased differently fall back to DEFAULT.
      return DEFAULT
    }
  }
}
