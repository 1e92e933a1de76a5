/*
 * Base contract for descriptors with annotations, a locality flag and nested class lookup by
 * qualified name.
 */
package app.descriptors

import names.FqName

interface AnnotatedType : DeclarationDescriptor {
    val annotations: Collection<ClassDescriptor>
    val isLocal: Boolean
    fun findNestedClass(name: FqName): ClassDescriptor?
}
