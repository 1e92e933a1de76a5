package app.view2

import presenter.GooglePlaySubscriptionPresenter
import org.kodein.di.TypeReference

/**
 * Subclassing keeps GooglePlaySubscriptionPresenter? recorded in the generic superclass.
 */
class ExclusionListener : TypeReference<GooglePlaySubscriptionPresenter?>()
