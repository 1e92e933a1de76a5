package app.di

import app.repositories.MeditationsRepository
import v9.E_2

/**
 * Type token for MeditationsRepository. FetchNewMeditationsUseCaseBinding resolves through this
 * class.
 */
class MeditationsRepositoryProvider : E_2<MeditationsRepository>()
