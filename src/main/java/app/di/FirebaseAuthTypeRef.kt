package app.di

import com.google.firebase.auth.FirebaseAuth
import v9.E_2

/**
 * Named subclass, so the FirebaseAuth type argument survives erasure at runtime.
 */
class FirebaseAuthTypeRef : E_2<FirebaseAuth>()
