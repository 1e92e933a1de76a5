/*
 * Type token that captures AppContentStateRepository as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.AppContentStateRepository

class AppContentStateRepositoryProvider : TypeReference<AppContentStateRepository>()
