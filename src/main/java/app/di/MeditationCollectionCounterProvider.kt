package app.di

import app.meditation.usecases.MeditationCollectionCounter
import v9.E_2

/**
 * Type token for MeditationCollectionCounter. Only its type argument carries meaning here.
 */
class MeditationCollectionCounterProvider : E_2<MeditationCollectionCounter>()
