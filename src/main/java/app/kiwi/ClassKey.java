/*
 * Wraps a Class so it can serve as a key, caching its name and that name's hash when constructed.
 */
package app.kiwi;

public final class ClassKey
    implements Comparable<Object>
{
    private Class<?> type;

    private String name;

    private int hash;

    /**
     * The no-arg form leaves every field empty, so hashCode returns 0 and toString returns null.
     */
    public ClassKey() { type = null; name = null; hash = 0; }

    public int compareTo(Object o)
    {
        ClassKey other = (ClassKey) o;
        // Orders keys by class name only, whereas equals compares the wrapped Class itself.
        return ClassKey.this.name.compareTo(other.name);
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (o == null)
            return false;
        if (o.getClass() != ClassKey.class)
            return false;
        ClassKey other = (ClassKey) o;
        // Equality is identity of the wrapped Class objects, not equality of their names.
        return (other.type == ClassKey.this.type);
    }

    public int hashCode() {
        return hash;
    }

    public String toString() {
        return name;
    }

    public ClassKey(Class<?> type) {
        this.type = type;
        name = type.getName();
        hash = name.hashCode();
    }
}
