/*
 * Lets a caller replace a computed SimpleType for a given ClassId. The identity transformer
 * returns it as it is.
 */
package app.descriptors.extensions

import names.ClassId
import types.SimpleType

interface TypeTransformer {

    fun transformType(classId: ClassId, computedType: SimpleType): SimpleType

    object IdentityTypeTransformer : TypeTransformer {
        override fun transformType(classId: ClassId, computedType: SimpleType): SimpleType {
            // classId is ignored, and the same instance comes back.
            return computedType
        }
    }
}
