package app.di

import app.meditation.usecases.UserCarrierProvider
import v9.E_2

/**
 * Type token for UserCarrierProvider. SaveUserCarrierUseCaseBinding resolves it through this
 * class.
 */
class UserCarrierUseCaseProvider : E_2<UserCarrierProvider>()
