/*
 * Modifier state of a declaration: external, abstract and final flags plus a nullable visibility.
 */
package app.descriptors

import core.Visibility

interface Modifiable : DeclarationDescriptor {
    val isExternal: Boolean
    val visibility: Visibility?
    val isAbstract: Boolean
    val isFinal: Boolean
}
