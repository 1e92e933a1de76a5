package app.di

import app.subscription.PackageEnabledChecker
import v9.E_2

/**
 * Type token for PackageEnabledChecker. Only the type argument carries meaning here.
 */
class PackageEnabledCheckerProvider : E_2<PackageEnabledChecker>()
