package app.di

import app.injection.Injection
import app.injection.builders.SingletonBuilder
import app.repository.CollectionsRepository
import app.subscription.FirestoreObjectiveRepository
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Each invocation returns a new FirestoreObjectiveRepository.
 */
object FirestoreRepositoryProvider : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // The key comes from ObjectiveFirestoreTypeReference. A null result makes the non-null
        // cast throw.
        val firestore = builder.container.instance<FirebaseFirestore?>(Injection.typeToken(ObjectiveFirestoreTypeReference().superType), null) as FirebaseFirestore
        val configRepository = builder.container.instance<CollectionsRepository?>(Injection.typeToken(CollectionsTypeReference().superType), null) as CollectionsRepository
        return FirestoreObjectiveRepository(firestore = firestore, collectionsRepository = configRepository)
    }
}
