/*
 * Declaration whose name is never null, unlike the nullable name of NamedItem.
 */
package app.descriptors

import names.Name

interface NamedDeclaration : DeclarationDescriptor {
    val name: Name
}
