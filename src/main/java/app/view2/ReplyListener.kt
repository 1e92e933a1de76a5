package app.view2

import presenters.SubscriptionPresenter
import types.TypeReference

/**
 * Subclassing keeps SubscriptionPresenter? recorded in the generic superclass.
 */
class ReplyListener : TypeReference<SubscriptionPresenter?>()
