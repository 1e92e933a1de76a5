/*
 * Turns a function object into a KFunction by reading the Kotlin Metadata annotation on its class,
 * decoding the serialized function and wrapping the resulting descriptor; it returns null when the
 * annotation is absent, data1 is empty or no descriptor results.
 */
package reflect

import deserialization.TypeTable
import jvmmetadata.JvmMetadataVersion
import jvmmetadata.JvmProtoBufUtil
import kotlin.Metadata
import kotlin.reflect.KFunction
import reflectimpl.EmptyContainerForLocal
import reflectimpl.KFunctionImpl
import reflectimpl.deserializeToDescriptor

fun <R> Function<R>.reflect(): KFunction<R>? {
    val metadata = javaClass.getAnnotation(Metadata::class.java) ?: return null
    // A class whose data1 is empty yields null here.
    val d1 = metadata.data1.takeIf { it.isNotEmpty() } ?: return null
    val (nameResolver, function) = JvmProtoBufUtil.readFunctionDataFrom(d1, metadata.data2)
    // The 8 bit of extraInt sets the second argument; for example, extraInt 9 gives true.
    val descriptor = JvmMetadataVersion(metadata.metadataVersion, (metadata.extraInt and 8) != 0)

    val functionDescriptor = deserializeToDescriptor(javaClass, function, nameResolver, TypeTable(function.typeTable), descriptor, LoadFunctionReference)
        ?: return null
    @Suppress("UNCHECKED_CAST")
    return KFunctionImpl(EmptyContainerForLocal, functionDescriptor) as KFunction<R>
}
