/*
 * Builds a FirestoreObjectiveRepository from a FirebaseFirestore instance and a
 * CollectionsRepository, both resolved from the Kodein container.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import app.repository.CollectionsRepository
import app.subscription.FirestoreObjectiveRepository
import com.google.firebase.firestore.FirebaseFirestore

object FirestoreRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        // ObjectiveFirestoreTypeReference and CollectionsTypeReference are the lookup keys. The
        // results are cast to FirebaseFirestore and CollectionsRepository, so a binding of another
        // type fails at the cast.
        val firestore = builder.dkodein.Instance(TT(ObjectiveFirestoreTypeReference()), null) as FirebaseFirestore
        val configRepository = builder.dkodein.Instance(TT(CollectionsTypeReference()), null) as CollectionsRepository
        return FirestoreObjectiveRepository(firestore = firestore, collectionsRepository = configRepository)
    }
}
