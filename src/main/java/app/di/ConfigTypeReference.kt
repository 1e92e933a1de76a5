/*
 * Key ConfigProvider uses to resolve AppContentStateRepository from the Kodein container.
 */
package app.di

import org.kodein.di.TypeReference
import app.repository.AppContentStateRepository

class ConfigTypeReference : TypeReference<AppContentStateRepository>()
