/*
 * Concrete value node that only passes its mapper to the parent.
 */
package app.kiwi;

public class ValueNode extends AbstractValueNode
{
    public ValueNode(JsonMapper p) { super(p); }
}
