/*
 * Holds the fixed FqName kotlin.internal.PlatformDependent that PlatformDependentFilter checks
 * against.
 */
package app.descriptors.extensions

import names.FqName

internal object PlatformDependentAnnotation {

    private val CLASS_ID = FqName("kotlin.internal.PlatformDependent")

    fun getClassId(): FqName = CLASS_ID
}
