/*
 * Type token that captures FirestoreCollectionRepository as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.FirestoreCollectionRepository

class FirestoreCollectionRepositoryProvider : TypeReference<FirestoreCollectionRepository>()
