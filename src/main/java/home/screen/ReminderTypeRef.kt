package home.screen

import app.meditation.usecases.ReminderRepository
import v9.E_2

/**
 * HomePresenterFactory uses this to resolve ReminderRepository through the container.
 */
class ReminderTypeRef : E_2<ReminderRepository>()
