/*
 * Type provider that also exposes a default Kotlin type as a property.
 */
package descriptors

import V8.KotlinType

public interface DefaultTypeProvider : TypeProvider {

    public val defaultType: KotlinType
}
