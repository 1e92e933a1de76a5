package app.di

import android.content.pm.PackageManager
import v9.E_2

/**
 * Type token for Android PackageManager, with the same type argument as PackageManagerProvider.
 */
class PackageManagerProvider2 : E_2<PackageManager>()
