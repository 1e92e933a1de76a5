/*
 * Type token for CollectionsRepository; ReminderRepositoryBinding resolves its repository with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.CollectionsRepository

class CollectionsRepositoryProvider : TypeReference<CollectionsRepository>()
