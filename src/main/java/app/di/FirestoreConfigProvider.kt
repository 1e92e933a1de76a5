/*
 * Wraps the FirebaseFirestore instance resolved from the Kodein container in a new
 * FirestoreCollectionRepository.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import app.subscription.FirestoreCollectionRepository
import com.google.firebase.firestore.FirebaseFirestore

object FirestoreConfigProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        // FirestoreTypeReferenceTwo captures the same FirebaseFirestore type as
        // FirestoreTypeReference.
        val firestore = builder.dkodein.Instance(TT(FirestoreTypeReferenceTwo()), null) as FirebaseFirestore
        return FirestoreCollectionRepository(firestore = firestore)
    }
}
