package app.di

import app.meditation.usecases.ReminderRepository
import v9.E_2

/**
 * Type token for ReminderRepository, with the same type argument as ReminderRepositoryProvider.
 */
class ReminderRepositoryProvider2 : E_2<ReminderRepository>()
