/*
 * Type token capturing UserCarrierProvider; SaveUserCarrierUseCaseBinding resolves its carrier
 * dependency with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.UserCarrierProvider

class UserCarrierUseCaseProvider : TypeReference<UserCarrierProvider>()
