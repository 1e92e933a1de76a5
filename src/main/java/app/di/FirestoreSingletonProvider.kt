package app.di

import app.injection.Injection
import app.injection.builders.SingletonBuilder
import app.subscription.FirestoreMeditationRepository
import com.google.firebase.firestore.FirebaseFirestore

object FirestoreSingletonProvider : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // Uses FirestoreTypeReference as the key. A null result throws at the cast before the
        // repository exists.
        val firestore = builder.container.instance<FirebaseFirestore?>(Injection.typeToken(FirestoreTypeReference().superType), null) as FirebaseFirestore
        return FirestoreMeditationRepository(firestore = firestore)
    }
}
