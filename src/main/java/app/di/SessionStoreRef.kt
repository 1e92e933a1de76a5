/*
 * Type token letting TT resolve the UserPropertyRepository binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.UserPropertyRepository

class SessionStoreRef : TypeReference<UserPropertyRepository>()
