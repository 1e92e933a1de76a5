/*
 * A serializable record of one buffered sync entry: its id, type, extra data and insertion time,
 * built with chained with-methods. Equality and the hash code depend only on the type, so two
 * items of the same type are equal in sets and maps whatever their other fields hold. Ordering
 * follows the type's priority, and null types or priorities sort first.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;
import java.util.Map;

@KeepClassMemberNames
@KeepGettersSetters
public class SyncBufferItem implements Serializable, Comparable<SyncBufferItem>
{
    /**
     * A fixed serialVersionUID keeps Java serialization from deriving its own value from the class
     * shape.
     */
    private static final long serialVersionUID = -4802157184619360103L;

    private Integer id;
    private SyncItemType syncBufferType;
    private Map<String, String> extraData;
    private Long insertedTime;

    public SyncBufferItem()
    {
    }

    public boolean equals(Object o)
    {
        if(this != o)
        {
            if(o != null && o instanceof SyncBufferItem)
            {
                SyncBufferItem that = (SyncBufferItem)o;
                // Only the type is compared. The id, extra data and insertion time are ignored.
                return this.syncBufferType == that.syncBufferType;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return true;
        }
    }

    public Map<String, String> getExtraData()
    {
        return this.extraData;
    }

    public Integer getId()
    {
        return this.id;
    }

    public Long getInsertedTime()
    {
        return this.insertedTime;
    }

    public SyncItemType getSyncBufferType()
    {
        return this.syncBufferType;
    }

    public int hashCode()
    {
        // Hashes only the type, in line with equals. A null type hashes to 0.
        return this.syncBufferType != null ? this.syncBufferType.hashCode() : 0;
    }

    public String toString()
    {
        return "SyncBufferItem{id=" + this.id + ", syncBufferType=" + this.syncBufferType + ", extraData=" + this.extraData + ", insertedTime=" + this.insertedTime + '}';
    }

    public SyncBufferItem withExtraData(Map<String, String> extraData)
    {
        this.extraData = extraData;
        return this;
    }

    public SyncBufferItem withId(Integer id)
    {
        this.id = id;
        return this;
    }

    public SyncBufferItem withInsertedTime(Long insertedTime)
    {
        this.insertedTime = insertedTime;
        return this;
    }

    public SyncBufferItem withSyncBufferType(SyncItemType syncBufferType)
    {
        this.syncBufferType = syncBufferType;
        return this;
    }

    /**
     * A null argument gives 1. A null type on this item gives -1, and a null type on the other
     * item gives 1. With both types present, a null priority on this item gives -1 and a null
     * priority on the other item gives 1. Otherwise the two priorities' compareTo decides.
     */
    public int compareTo(SyncBufferItem another)
    {
        if(another == null)
        {
            return 1;
        }
        else if(this.syncBufferType != null)
        {
            if(another.syncBufferType == null)
            {
                return 1;
            }
            else if(this.syncBufferType.getPriority() == null)
            {
                return -1;
            }
            else
            {
                return another.syncBufferType.getPriority() == null ? 1 : this.syncBufferType.getPriority().compareTo(another.syncBufferType.getPriority());
            }
        }
        else
        {
            return -1;
        }
    }
}
