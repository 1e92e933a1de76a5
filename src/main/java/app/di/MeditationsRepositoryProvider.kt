package app.di

import org.kodein.di.TypeReference

import app.repositories.MeditationsRepository

/**
 * Type token for MeditationsRepository. FetchNewMeditationsUseCaseBinding resolves through this
 * class.
 */
class MeditationsRepositoryProvider : TypeReference<MeditationsRepository>()
