package app.descriptors.extensions

import descriptors.ClassDescriptor
import descriptors.FunctionDescriptor

/**
 * Decides per class and function whether a function is kept, through accept.
 * PlatformDependentFilter and AcceptAllFilter are two ready-made implementations.
 */
interface FunctionFilter {

    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor): Boolean

    object PlatformDependentFilter : FunctionFilter {
        /**
         * Rejects any function carrying the annotation named by PlatformDependentAnnotation and
         * keeps every other function.
         */
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor): Boolean =
            !functionDescriptor.getAnnotations().hasAnnotation(
                PlatformDependentAnnotation.getClassId()
            )
    }

    object AcceptAllFilter : FunctionFilter {
        /**
         * Returns true for every pair, so no function is ever dropped.
         */
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor): Boolean =
            true
    }
}
