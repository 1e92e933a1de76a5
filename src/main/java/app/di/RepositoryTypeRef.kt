/*
 * Subclass that keeps UserCarrierProvider as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.UserCarrierProvider

class RepositoryTypeRef : TypeReference<UserCarrierProvider>()
