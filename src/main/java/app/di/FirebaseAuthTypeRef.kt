/*
 * Subclass that keeps FirebaseAuth as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import com.google.firebase.auth.FirebaseAuth

class FirebaseAuthTypeRef : TypeReference<FirebaseAuth>()
