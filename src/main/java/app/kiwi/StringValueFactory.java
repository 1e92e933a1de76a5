/*
 * Turns a string into a TextNode. Null gives null, an empty string gives the shared empty node,
 * and any other string gives a new node.
 */
package app.kiwi;

public class StringValueFactory
{
    public static final StringValueFactory INSTANCE = new StringValueFactory();

    protected StringValueFactory()
    {
    }

    public TextNode fromString(String s)
    {
        return s == null ? null : s.length() == 0 ? TextNode.EMPTY_STRING_NODE : new TextNode(s);
    }
}
