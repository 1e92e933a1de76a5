/*
 * Anything that declares type parameters exposes them here as an ordered list.
 */
package app.descriptors

interface Generic : DeclarationDescriptor {
    val typeParameters: List<TypeParameter>
}
