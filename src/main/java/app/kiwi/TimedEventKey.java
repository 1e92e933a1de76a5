/*
 * Key for timed events, equal when both origin and id match with nulls allowed, so it can index
 * hash-based collections.
 */
package app.kiwi;

/**
 * Names a timed event: by its event name, or by a content and the audience that sees it.
 */
public class TimedEventKey {

    private final String origin;
    private final String id;

    public TimedEventKey(String origin, String id) {
        this.origin = origin;
        this.id = id;
    }

    public TimedEventKey(String eventName) {
        // A key made from a name alone equals new TimedEventKey(name, null).
        this(eventName, null);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TimedEventKey)) {
            return false;
        }
        TimedEventKey other = (TimedEventKey) o;
        return (origin != null ? origin.equals(other.origin) : other.origin == null)
                && (id != null ? id.equals(other.id) : other.id == null);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, so equal keys hash alike. Example: origin "a" with a null id
        // gives 31 * 97 + 0 = 3007.
        return 31 * (origin != null ? origin.hashCode() : 0) + (id != null ? id.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TimedEventKey{origin='" + origin + "', id='" + id + "'}";
    }
}
