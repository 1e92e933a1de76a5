/*
 * A second type token for ReminderRepository; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.ReminderRepository

class ReminderRepositoryProvider2 : TypeReference<ReminderRepository>()
