package app.di

import app.injection.TypeReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Carries FirebaseFirestore as a type argument readable at runtime through superType.
 */
class FirestoreTypeReference : TypeReference<FirebaseFirestore>()
