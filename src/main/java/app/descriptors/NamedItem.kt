/*
 * Root naming contract; the name is nullable, so callers must handle its absence.
 */
package app.descriptors

import names.Name

interface NamedItem {
    val name: Name?
}
