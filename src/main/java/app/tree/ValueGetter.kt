/*
 * Function object that returns a Wrapper's value.
 */
package app.tree

import app.node.Wrapper

private object ValueGetter : (Wrapper) -> Any? {
    override fun invoke(it: Wrapper): Any? {

        return it.value
    }
}
