package app.di

import app.subscription.FirestoreObjectiveRepository
import v9.E_2

/**
 * Type token for FirestoreObjectiveRepository. The class declares no members of its own.
 */
class FirestoreObjectiveRepositoryProvider : E_2<FirestoreObjectiveRepository>()
