/*
 * Type token that captures FirebaseFirestore as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import com.google.firebase.firestore.FirebaseFirestore

class FirestoreProvider : TypeReference<FirebaseFirestore>()
