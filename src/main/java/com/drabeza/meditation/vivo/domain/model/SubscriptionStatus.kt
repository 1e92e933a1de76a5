/*
 * A closed set of subscription states, each a singleton.
 */
package com.drabeza.meditation.vivo.domain.model

sealed class SubscriptionStatus {

  /**
   * Returns the object's simple class name, such as "Active".
   */
  override fun toString(): String {
    return javaClass.simpleName
  }

  object Active : SubscriptionStatus()

  object Trial : SubscriptionStatus()

  object Expired : SubscriptionStatus()

  object Unknown : SubscriptionStatus()
}
