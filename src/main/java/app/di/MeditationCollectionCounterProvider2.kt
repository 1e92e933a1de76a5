/*
 * A second type token for MeditationCollectionCounter; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.MeditationCollectionCounter

class MeditationCollectionCounterProvider2 : TypeReference<MeditationCollectionCounter>()
