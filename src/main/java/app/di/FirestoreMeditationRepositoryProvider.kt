/*
 * Type token that captures FirestoreMeditationRepository as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.FirestoreMeditationRepository

class FirestoreMeditationRepositoryProvider : TypeReference<FirestoreMeditationRepository>()
