package app.di

import app.repository.ObjectivesRepository
import v9.E_2

/**
 * Fixed to ObjectivesRepository; ServiceProviderBinding passes this to look up that repository.
 */
class ConfigRepositoryTypeRef : E_2<ObjectivesRepository>()
