/*
 * Returns the default FirebaseFirestore instance after enabling local persistence through a newly
 * built settings object.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings

object FirestoreSingletonFactory : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        val firestore = FirebaseFirestore.getInstance()
        val settingsBuilder = FirebaseFirestoreSettings.Builder()
        settingsBuilder.setPersistenceEnabled(true)
        // Firestore accepts new settings only before the instance is first used, and assigning
        // them later throws, so this must run before any other Firestore call.
        firestore.firestoreSettings = settingsBuilder.build()
        return firestore
    }
}
