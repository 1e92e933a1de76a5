package app.di

import app.meditation.usecases.ReminderRepository
import v9.E_2

/**
 * Type token for ReminderRepository. ReminderRepositoryProvider2 carries the same type argument.
 */
class ReminderRepositoryProvider : E_2<ReminderRepository>()
