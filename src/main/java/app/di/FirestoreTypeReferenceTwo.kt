/*
 * Key FirestoreConfigProvider uses to resolve FirebaseFirestore from the Kodein container.
 */
package app.di

import org.kodein.di.TypeReference
import com.google.firebase.firestore.FirebaseFirestore

class FirestoreTypeReferenceTwo : TypeReference<FirebaseFirestore>()
