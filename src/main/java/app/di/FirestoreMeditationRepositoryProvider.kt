package app.di

import app.subscription.FirestoreMeditationRepository
import v9.E_2

/**
 * Type token for FirestoreMeditationRepository. The class declares no members of its own.
 */
class FirestoreMeditationRepositoryProvider : E_2<FirestoreMeditationRepository>()
