package app.di

import android.content.pm.PackageManager
import v9.E_2

/**
 * Type token for Android PackageManager. PackageManagerProvider2 carries the same type argument.
 */
class PackageManagerProvider : E_2<PackageManager>()
