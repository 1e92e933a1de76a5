package app.di

import app.injection.TypeReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Carries FirebaseFirestore as a type argument that survives erasure via superType.
 */
class FirestoreTypeReferenceTwo : TypeReference<FirebaseFirestore>()
