/*
 * Describes a class through its supertypes, annotation data, sealed and data flags, and a nullable
 * companion.
 */
package app.descriptors

import names.Annotations

interface ClassDescriptor : DeclarationDescriptor {
    val supertypes: Collection<NamedItem>
    val annotationData: Annotations
    val isSealed: Boolean
    val isData: Boolean
    val companion: ClassLike?
}
