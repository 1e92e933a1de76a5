/*
 * Type token that captures MeditationCollectionCounter as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.MeditationCollectionCounter

class MeditationCollectionCounterProvider : TypeReference<MeditationCollectionCounter>()
