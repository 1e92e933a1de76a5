package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.n_2

object FirestoreSingletonFactory : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        // getInstance returns the shared default instance, so this same object can also be reached
        // outside the container.
        val firestore = FirebaseFirestore.getInstance()
        val settingsBuilder = n_2.b_2()
        settingsBuilder.f(true)
        firestore.f(settingsBuilder.e())
        return firestore
    }
}
