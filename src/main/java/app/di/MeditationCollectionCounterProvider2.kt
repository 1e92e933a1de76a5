package app.di

import app.meditation.usecases.MeditationCollectionCounter
import v9.E_2

/**
 * Type token for MeditationCollectionCounter, with the same type argument as
 * MeditationCollectionCounterProvider.
 */
class MeditationCollectionCounterProvider2 : E_2<MeditationCollectionCounter>()
