/*
 * RemoteConfigRepository type token; CatalogProvider resolves through it.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.RemoteConfigRepository

class RemoteDataRef : TypeReference<RemoteConfigRepository>()
