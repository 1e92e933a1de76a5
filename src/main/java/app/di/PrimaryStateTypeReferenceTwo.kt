/*
 * Key CompanyInfoProvider uses to resolve RemoteConfigRepository from the Kodein container.
 */
package app.di

import org.kodein.di.TypeReference
import app.subscription.RemoteConfigRepository

class PrimaryStateTypeReferenceTwo : TypeReference<RemoteConfigRepository>()
