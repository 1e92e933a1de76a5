package app.di

import app.subscription.AppContentStateRepository
import v9.E_2

/**
 * Type token for AppContentStateRepository, which is distinct from the AppContentStateUseCase
 * tokens.
 */
class AppContentStateRepositoryProvider : E_2<AppContentStateRepository>()
