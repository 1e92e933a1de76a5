/*
 * Type token for UserPropertyRepository; SaveUserCarrierUseCaseBinding resolves its repository
 * with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.UserPropertyRepository

class UserPropertyRepositoryProvider : TypeReference<UserPropertyRepository>()
