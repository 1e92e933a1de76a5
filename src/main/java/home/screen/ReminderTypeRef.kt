/*
 * Subclass whose type argument ReminderRepository names what a container lookup should resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.ReminderRepository

class ReminderTypeRef : TypeReference<ReminderRepository>()
