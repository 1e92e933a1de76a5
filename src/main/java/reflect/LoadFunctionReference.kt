/*
 * Singleton callable reference to MemberDeserializer.loadFunction that takes a deserializer and a
 * protobuf function and returns its descriptor; reflect() passes it to deserializeToDescriptor.
 */
package reflect

import deserializer.MemberDeserializer
import descriptors.SimpleFunctionDescriptor
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import protobuf.ProtoBuf

/**
 * The arity of 2 matches the two parameters of invoke.
 */
internal object LoadFunctionReference : FunctionReference(2), (MemberDeserializer, ProtoBuf.Function) -> SimpleFunctionDescriptor {
    override fun invoke(p1: MemberDeserializer, p2: ProtoBuf.Function): SimpleFunctionDescriptor = p1.loadFunction(p2)

    /**
     * JVM method descriptor of loadFunction, reported as this reference's signature.
     */
    override fun getSignature(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)

    override val name: String
        get() = "loadFunction"
}
