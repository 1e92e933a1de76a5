package app.di

import app.injection.Injection
import app.injection.builders.SingletonBuilder
import app.subscription.FirestoreCollectionRepository
import com.google.firebase.firestore.FirebaseFirestore

object FirestoreConfigProvider : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // Keyed by FirestoreTypeReferenceTwo rather than FirestoreTypeReference. A null result
        // throws at the cast.
        val firestore = builder.container.instance<FirebaseFirestore?>(Injection.typeToken(FirestoreTypeReferenceTwo().superType), null) as FirebaseFirestore
        return FirestoreCollectionRepository(firestore = firestore)
    }
}
