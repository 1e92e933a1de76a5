package app.tree

import app.node.Node
import app.traversal.Traverser

/** Gets the children of a node, or of its parent when [useParent] is set, as successors in a traversal. */
private class ChildSelector<N> internal constructor(private val useParent: Boolean) :
    Traverser.Successors {

    /**
     * A null node, or a null parent when useParent is set, gives an empty list.
     */
    override fun getChildren(node: Any?): Iterable<*> {
        var current = node as Node?
        if (useParent) {
            current = current?.parent
        }
        return current?.children ?: emptyList<Any>()
    }
}
