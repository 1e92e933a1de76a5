/*
 * Subclass that keeps CollectionsRepository as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.CollectionsRepository

class GatewayTypeRef : TypeReference<CollectionsRepository>()
