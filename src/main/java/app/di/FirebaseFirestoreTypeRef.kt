package app.di

import com.google.firebase.firestore.FirebaseFirestore
import v9.E_2

/**
 * Named subclass, so the FirebaseFirestore type argument survives erasure at runtime.
 */
class FirebaseFirestoreTypeRef : E_2<FirebaseFirestore>()
