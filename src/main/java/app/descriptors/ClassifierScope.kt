/*
 * A scope with a qualified name, a search that takes a predicate over names, and its subclass
 * scopes.
 */
package app.descriptors

import names.FqName
import names.Name

interface ClassifierScope : AnnotatedType, DeclarationDescriptor {
    val scopeFqName: FqName
    fun findFunctions(predicate: (Name) -> Boolean): Collection<ClassLike>?
    val subclasses: Collection<ClassifierScope>
}
