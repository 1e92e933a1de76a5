package app.di

import android.content.SharedPreferences
import app.injection.TypeReference

/**
 * Carries SharedPreferences as a type argument that superType exposes at runtime.
 */
class SharedPreferencesTypeReference : TypeReference<SharedPreferences>()
