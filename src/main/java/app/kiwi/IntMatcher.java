package app.kiwi;

/**
 * Base class for named matchers of int values; equality is identity-based
 * and the hash code is fixed at construction.
 */
public abstract class IntMatcher
{
    protected final String name;
    protected final int hash;

    protected IntMatcher(String name, int hash)
    {
        this.name = name;
        this.hash = hash;
    }

    /**
     * The hash is fixed at construction and final. With identity equals, two matchers with the
     * same name and hash are still unequal.
     */
    @Override
    public final int hashCode() { return hash; }

    // Default, identity-based implementation is fine

    @Override
    public boolean equals(Object o) { return o == this; }

    @Override
    public String toString() { return name; }

    public abstract boolean matchesSingle(int codePoint);
    public abstract boolean matchesPair(int code1, int code2);
    public abstract boolean matchesAny(int[] buffer, int offset);
}
