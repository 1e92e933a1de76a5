/*
 * Type token for MeditationsRepository; FetchNewMeditationsUseCaseBinding resolves its repository
 * with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.MeditationsRepository

class MeditationsRepositoryProvider : TypeReference<MeditationsRepository>()
