/*
 * Stores the first node the predicate accepts in a shared Ref and stops the traversal once one is
 * found. getResult reads that node back, or null if none matched. A non-Node element makes the
 * cast fail.
 */
package app.tree

import app.node.Node
import app.traversal.Traverser
import kotlin.jvm.internal.Ref

class FirstMatchVisitor internal constructor(
    private val found: Ref.ObjectRef<Node?>,
    private val predicate: (Node) -> Boolean

) : Traverser.Visitor() {

    override fun getResult(): Node? {
        return found.element
    }

    override fun visit(current: Any?) {

        val node = current as Node


        if (found.element == null && predicate(node)) {
            found.element = node
        }
    }

    override fun shouldContinue(current: Any?): Boolean {
        return found.element == null
    }
}
