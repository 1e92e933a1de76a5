/*
 * Key SessionProvider2 uses to resolve PackageStatusSource from the Kodein container.
 */
package app.di

import org.kodein.di.TypeReference
import app.repository.PackageStatusSource

class SessionTypeReference : TypeReference<PackageStatusSource>()
