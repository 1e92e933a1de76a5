/*
 * Type token that captures PackageEnabledChecker as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.PackageEnabledChecker

class PackageEnabledCheckerProvider : TypeReference<PackageEnabledChecker>()
