/*
 * Holds an ordered list of child nodes that it writes as a JSON array, prints as a bracketed,
 * comma-separated list and compares position by position. The list is created lazily on the first
 * addChild, so a node without children keeps it null, and each method that reads it treats null as
 * empty.
 */
package app.kiwi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class ChildList extends ContainerNode
{
    /**
     * Null until the first addChild; children are kept in insertion order.
     */
    protected ArrayList<Node> children;

    public ChildList(StringValueFactory ntf) { super(ntf); }

    @Override
    public final void serialize(JsonGenerator g, SerializerProvider provider)
            throws IOException, JsonProcessingException {
        g.writeStartArray();
        if (children != null) {
            // Each child is cast to JsonSerializerBase, so a child of any other kind fails here
            // with ClassCastException.
            for (Node child : children) {
                ((JsonSerializerBase) child).serialize(g, provider);
            }
        }
        g.writeEndArray();
    }

    @Override
    public void serializeWithType(JsonGenerator g, SerializerProvider provider, TypeSerializer typeSer)
            throws IOException, JsonProcessingException {
        // Only the array itself gets the type prefix and suffix; the children are written with
        // plain serialize.
        typeSer.writeArrayTypePrefix(this, g);
        if (children != null) {
            for (Node child : children) {
                ((JsonSerializerBase) child).serialize(g, provider);
            }
        }
        typeSer.writeArrayTypeSuffix(this, g);
    }

    @Override
    public Iterator<Node> childIterator()
    {
        if (children == null) {
            return EmptyNodeIterator.INSTANCE;
        }
        return children.iterator();
    }

    /*
     /**********************************************************
     /* Standard methods
     /**********************************************************
     */

    @Override
    public String toString()
    {
        // Capacity guess of 16 chars plus 16 per child, e.g. 3 children reserve 64.
        StringBuilder sb = new StringBuilder(16 + (childCount() << 4));
        sb.append('[');

        if (children != null) {
            for (int i = 0, len = children.size(); i < len; ++i) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(children.get(i).toString());
            }
        }
        sb.append(']');
        return sb.toString();
    }

    public void addChild(Node value)
    {
        // A null argument is stored as the null node singleton.
        if (value == null) {
            value = NullNode.INSTANCE;
        }
        if (children == null) {
            children = new ArrayList<Node>();
        }
        children.add(value);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (o.getClass() != ChildList.class) return false;
        ChildList other = (ChildList) o;

        if (children != null && children.size() != 0) {
            // The other list compares its own children to ours, index by index.
            return other.sameChildren(children);
        }
        // otherwise, both are empty...
        return (other.childCount() == 0);
    }

    private boolean sameChildren(ArrayList<Node> otherElems)
    {
        int len = otherElems.size();
        // A null list counts as 0 here, and len is never 0 when reached from equals, so it returns
        // false before children.get runs.
        if (childCount() != len) {
            return false;
        }
        for (int i = 0; i < len; ++i) {
            if (!children.get(i).equals(otherElems.get(i))) {
                return false;
            }
        }
        return true;
    }

    public int childCount() { return (children == null) ? 0 : children.size(); }

    @Override
    public int hashCode()
    {
        int hash;
        if (children == null) {
            hash = 1;
        } else {
            // Seeded with the size, then XORed with each child's hash, so order does not matter:
            // [a,b] and [b,a] hash alike.
            hash = children.size();
            for (Node n : children) {
                if (n != null) {
                    hash ^= n.hashCode();
                }
            }
        }
        return hash;
    }
}
