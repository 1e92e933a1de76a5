package app.di

import app.meditation.usecases.UserCarrierProvider
import v9.E_2

/**
 * Named subclass, so the UserCarrierProvider type argument survives erasure at runtime.
 */
class RepositoryTypeRef : E_2<UserCarrierProvider>()
