/*
 * Abstract base for tree nodes whose iteration goes through childIterator, which by default yields
 * nothing; container subclasses override it to walk their children. Subclasses must supply
 * describe, toString and equals.
 */
package app.kiwi;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class Node implements Iterable<Node>
{
    protected static final List<Node> EMPTY_NODES = Collections.emptyList();
    protected static final List<String> EMPTY_STRINGS = Collections.emptyList();

    protected Node() { }

    public abstract String describe();

    public Iterator<Node> childIterator() { return EMPTY_NODES.iterator(); }

    /**
     * Final, so for-each loops always go through childIterator.
     */
    @Override
    public final Iterator<Node> iterator() { return childIterator(); }

    /*
     /**********************************************************
     /* Standard methods
     /**********************************************************
     */

    @Override
    public abstract String toString();

    @Override
    public abstract boolean equals(Object o);
}
