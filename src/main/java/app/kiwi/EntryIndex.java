/*
 * Keeps AnnotatedMember2 entries in insertion order, keyed by an EntryKey built from each entry's
 * key field. The map is created on the first add, so an index with no entries iterates as empty.
 */
package app.kiwi;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class EntryIndex
    implements Iterable<AnnotatedMember2>
{
    protected LinkedHashMap<EntryKey, AnnotatedMember2> entries;

    public void add(AnnotatedMember2 entry)
    {
        if (entries == null) {
            entries = new LinkedHashMap<>();
        }
        // An entry whose key equals an earlier one replaces it. Because LinkedHashMap keeps the
        // first insertion position, the replacement is iterated where the original was.
        entries.put(new EntryKey(entry.key), entry);
    }

    @Override
    public Iterator<AnnotatedMember2> iterator()
    {
        return entries == null ? Collections.<AnnotatedMember2>emptyList().iterator()
                : entries.values().iterator();
    }
}
