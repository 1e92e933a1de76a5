package app.di

import app.injection.builders.SingletonBuilder
import com.google.firebase.auth.FirebaseAuth

object FirebaseAuthSingletonProvider : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // Returns the shared default FirebaseAuth instance. The builder is unused.
        return FirebaseAuth.getInstance()}
}
