/*
 * Wraps the FirebaseFirestore instance resolved from Kodein in a new
 * FirestoreMeditationRepository.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import app.subscription.FirestoreMeditationRepository
import com.google.firebase.firestore.FirebaseFirestore

object FirestoreSingletonProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        // The key is FirestoreTypeReference, and FirestoreConfigProvider uses its Two variant for
        // the same type.
        val firestore = builder.dkodein.Instance(TT(FirestoreTypeReference()), null) as FirebaseFirestore
        return FirestoreMeditationRepository(firestore = firestore)
    }
}
