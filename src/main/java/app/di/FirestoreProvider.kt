package app.di

import com.google.firebase.firestore.FirebaseFirestore
import v9.E_2

/**
 * Type token for FirebaseFirestore. Only the type argument carries meaning here.
 */
class FirestoreProvider : E_2<FirebaseFirestore>()
