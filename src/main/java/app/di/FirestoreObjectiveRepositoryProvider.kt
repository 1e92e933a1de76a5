/*
 * Type token that captures FirestoreObjectiveRepository as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.FirestoreObjectiveRepository

class FirestoreObjectiveRepositoryProvider : TypeReference<FirestoreObjectiveRepository>()
