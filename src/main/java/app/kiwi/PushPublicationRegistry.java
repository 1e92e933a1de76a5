/*
 * Deduplicates incoming push publications by id, using a JSON-encoded set kept in shared
 * preferences. Each registerIfNew call reads the set, checks for the id, and drops entries that
 * lack a date or are past the retention window. It then evicts the oldest entry if the set is
 * still over the size cap, adds the id if it was unseen, and writes the set back. The whole set is
 * read and rewritten on each call, so nothing is kept in memory between calls.
 */
package app.kiwi;

import org.codehaus.jackson.type.TypeReference;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.push.model.PushPublication;
import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PushPublicationRegistry
{
    private static final Integer RETENTION_HOURS = 3;

    private static final Integer MAX_PUBLICATIONS = 10;

    private final SharedPreferences prefs;

    private final TypeReference<Set<PushPublication>> publicationSetType = new TypeReference<Set<PushPublication>>()
    {
    };

    public PushPublicationRegistry(final Context context)
    {
        prefs = context.getSharedPreferences("kiwi_local_lock_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Registers the publication only if it is a new publication. The retention and the size of the registry
     * follow these constants:
     * <p/>
     * <ul> <li>{@link PushPublicationRegistry#MAX_PUBLICATIONS} - when the registry holds more than {@link
     * PushPublicationRegistry#MAX_PUBLICATIONS} publications, the oldest one is evicted</li> <li>{@link
     * PushPublicationRegistry#RETENTION_HOURS} - registered publications older than {@link
     * PushPublicationRegistry#RETENTION_HOURS} hours are evicted from the registry</li> </ul>
     *
     * @param publicationId id of the received publication
     * @return <code>true</code> if the publication was registered, or <code>false</code> if it was already registered
     */
    public boolean registerIfNew(final String publicationId)
    {
        if (publicationId != null)
        {
            // A missing preference defaults to an empty JSON array. A null parse result is also
            // treated as an empty set.
            final String publications = prefs.getString("received_publications", "[]");
            Set<PushPublication> publicationSet = JsonUtils.readValue(publications, publicationSetType);

            if (publicationSet == null)
            {
                publicationSet = new HashSet<PushPublication>();
            }

            // The duplicate check runs before expiry. An id whose stored entry expires during this
            // call still counts as already registered, and it is not re-added.
            boolean found = false;
            for (final PushPublication publication : publicationSet)
            {
                if (publicationId.equals(publication.getPublicationId()))
                {
                    found = true;
                    break;
                }
            }
            final Boolean containsPublication = found;

            Date nearestPublicationDate = null;
            final Iterator<PushPublication> iterator = publicationSet.iterator();

            while (iterator.hasNext())
            {
                final PushPublication pushPublication = iterator.next();

                final Date publicationTime = pushPublication.getReceivedDate();

                // An entry without a date, or received more than 3 hours ago, is removed. One
                // received 3 h 1 min ago is older than 10,800,000 ms and goes.
                if ((publicationTime == null) ||
                        ((System.currentTimeMillis() - publicationTime.getTime()) > TimeUnit.HOURS.toMillis(RETENTION_HOURS)))
                {
                    iterator.remove();
                    continue;
                }

                // Among the entries kept, the earliest received date is tracked as the eviction
                // candidate.
                if ((pushPublication.getReceivedDate() != null) &&
                        ((nearestPublicationDate == null) || (pushPublication.getReceivedDate().before(nearestPublicationDate))))
                {
                    nearestPublicationDate = pushPublication.getReceivedDate();
                }
            }

            // Eviction runs before the new id is added and removes at most one entry. With 11
            // surviving entries, one is dropped and the new id brings the count back to 11.
            if (publicationSet.size() > MAX_PUBLICATIONS)
            {
                if (nearestPublicationDate != null)
                {
                    final Iterator<PushPublication> iterator2 = publicationSet.iterator();
                    while (iterator2.hasNext())
                    {
                        final PushPublication pushPublication = iterator2.next();
                        // The first entry whose date equals the earliest date is removed. Every
                        // remaining entry has a date, since undated ones were dropped above.
                        if (pushPublication.getReceivedDate().equals(nearestPublicationDate))
                        {
                            iterator2.remove();
                            break;
                        }
                    }
                }
                else
                {
                    publicationSet.clear();
                }
            }

            if (!containsPublication)
            {
                // A new id is stored with the current time, which starts its retention window.
                publicationSet.add(new PushPublication(publicationId, new Date()));
            }

            final String publicationString = JsonUtils.writeValueAsString(publicationSet);
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so the next call in this process reads the updated set.
            prefs.edit().putString("received_publications", publicationString).apply();

            // The result is true exactly when the id was absent at the start of the call.
            return !containsPublication;
        }

        // A null id is neither checked nor stored, and it is reported as new.
        return true;
    }
}
