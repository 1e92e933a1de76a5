package app.di

import app.injection.builders.SingletonBuilder
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings

object FirestoreSingletonFactory : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // getInstance returns the shared default instance, so this same object can also be reached
        // outside the container.
        val firestore = FirebaseFirestore.getInstance()
        val settingsBuilder = FirebaseFirestoreSettings.Builder()
        settingsBuilder.setPersistenceEnabled(true)
        firestore.firestoreSettings = settingsBuilder.build()
        return firestore
    }
}
