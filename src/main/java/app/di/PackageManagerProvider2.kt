/*
 * A second type token for Android PackageManager; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import android.content.pm.PackageManager

class PackageManagerProvider2 : TypeReference<PackageManager>()
