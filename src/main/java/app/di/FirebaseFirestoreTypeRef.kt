/*
 * Subclass that keeps FirebaseFirestore as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import com.google.firebase.firestore.FirebaseFirestore

class FirebaseFirestoreTypeRef : TypeReference<FirebaseFirestore>()
