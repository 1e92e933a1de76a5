/*
 * RemoteConfigRepository type token; ProfileWrapperProvider resolves through it.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.RemoteConfigRepository

class ProfileRepositoryRef : TypeReference<RemoteConfigRepository>()
