/*
 * Declares class lookups: presence by qualified and simple name, resolution by ClassId (nullable
 * result) and listing a package's classes.
 */
package app.descriptors.extensions

import names.ClassId
import names.FqName
import names.Name
import descriptors.ClassDescriptor

interface ClassResolver {

    fun containsClass(fqName: FqName, name: Name): Boolean

    fun resolveClass(classId: ClassId): ClassDescriptor?

    fun getClassesInPackage(fqName: FqName): Collection<ClassDescriptor>
}
