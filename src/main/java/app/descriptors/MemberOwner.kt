/*
 * A named item that also carries annotations and a nullable owner name.
 */
package app.descriptors

import names.Annotations
import names.Name

interface MemberOwner : NamedItem {
    val annotationsOf: Annotations
    val ownerName: Name?
}
