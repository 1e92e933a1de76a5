/*
 * Subclass that keeps ObjectivesRepository as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.ObjectivesRepository

class ConfigRepositoryTypeRef : TypeReference<ObjectivesRepository>()
