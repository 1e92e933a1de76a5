package app.kiwi;

import java.util.Map;

public class FixedKeyMap
{
    private final Bucket[] buckets;

    /**
     * The table size is a power of two, at least 8, about twice the entry count up to 64 entries
     * and 1.25 times beyond that. For example, 5 keys give length 10 and 16 buckets, while 100
     * keys give 125 and 128 buckets.
     */
    public FixedKeyMap(final Map<KeyHolder.Key, ValueSerializer<Object>> keys)
    {
        int buckets = keys.size();

        int len = (buckets <= 64) ? (buckets + buckets) : (buckets + (buckets >> 2));
        int alloc = 8;
        while (alloc < len)
        {
            alloc += alloc;
        }
        this.buckets = new Bucket[alloc];
        // and then just prepend entries.

        int mask = alloc - 1;

        for (Map.Entry<KeyHolder.Key, ValueSerializer<Object>> entry : keys.entrySet())
        {
            KeyHolder.Key key = entry.getKey();
            // Masking works because the size is a power of two, and it maps negative hashes into
            // range too.
            int ix = key.hash & mask;
            // New entries are prepended to the chain already in the bucket.
            this.buckets[ix] = new Bucket(this.buckets[ix], key, entry.getValue());
        }
    }

    final static class Bucket
    {
        public final Bucket next;

        public final KeyHolder.Key key;
        public final ValueSerializer<Object> value;

        public Bucket(final Bucket next, final KeyHolder.Key key, final ValueSerializer<Object> value)
        {
            this.next = next;
            this.key = key;
            this.value = value;
        }
    }

    /**
     * General method for finding an associated {@link ValueSerializer} for the given {@link KeyHolder.Key}. If there is no
     * such key, returns <code>null</code>.
     *
     * @param key Key used to find value for
     * @return {@link ValueSerializer} for <code>key</code>, if found; <code>null</code> if not.
     */
    public ValueSerializer<Object> find(final KeyHolder.Key key)
    {
        // Must use the same mask as the constructor. Keys are compared with equals, not identity.
        int bix = key.hash & (buckets.length - 1);
        Bucket bucket = buckets[bix];

        // First: head of bucket matches?
        if (bucket == null)
        {
            return null;
        }

        if (key.equals(bucket.key))
        {
            return bucket.value;
        }
        // If not, scan rest of list
        while ((bucket = bucket.next) != null)
        {
            if (key.equals(bucket.key))
            {
                return bucket.value;
            }
        }
        return null;
    }
}
