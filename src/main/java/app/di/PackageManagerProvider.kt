/*
 * Type token that captures Android PackageManager as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import android.content.pm.PackageManager

class PackageManagerProvider : TypeReference<PackageManager>()
