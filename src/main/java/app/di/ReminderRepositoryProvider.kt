/*
 * Type token that captures ReminderRepository as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.ReminderRepository

class ReminderRepositoryProvider : TypeReference<ReminderRepository>()
