package app.di

import app.subscription.FirestoreCollectionRepository
import v9.E_2

/**
 * Type token for FirestoreCollectionRepository. The class declares no members of its own.
 */
class FirestoreCollectionRepositoryProvider : E_2<FirestoreCollectionRepository>()
