/*
 * Pairs a Class with an optional name, and treats that name as absent when it is blank. Equality
 * and hashing depend only on the class, so instances for one class count as duplicates regardless
 * of name.
 */
package app.kiwi;

public final class NamedType
{
    protected final Class<?> type;
    protected final int nameHash;
     
    /**
     * Null when the given name was null or empty.
     */
    protected String name;

    public NamedType(Class<?> t, String n) {
        type = t;
        // The hash comes from the class name rather than from n. Two instances that differ only in
        // name therefore hash alike, which agrees with equals.
        nameHash = t.getName().hashCode();
        // new NamedType(String.class, "") stores null, so hasName() returns false.
        name = (n == null || n.length() == 0) ? null : n;
    }

    public boolean hasName() { return name != null; }
    
    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;

        if (o.getClass() != NamedType.class) return false;
        
        // Only the class is compared; the name plays no part in equality
        NamedType other = (NamedType) o;
        if (other.type != this.type) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() { return nameHash; }

    @Override
    public String toString() {
        return new StringBuilder()
            .append("[NamedType, class ")
            .append(type.getName())
            .append(", name: ")
            .append(name == null ? "null" : ("'"+name+"'"))
            .append("]")
            .toString();
    }
}
