/*
 * Captures Android's PackageManager as a Kodein type token for container lookups.
 */
package app.di

import android.content.pm.PackageManager
import org.kodein.di.TypeReference

class PackageManagerTypeReference : TypeReference<PackageManager>()
