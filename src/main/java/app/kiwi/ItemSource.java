package app.kiwi;

import java.util.Collection;

/**
 * Source for retrieving items
 * 
 */
public interface ItemSource<T> {
    /**
     * Returns the items.
     * 
     * @return items
     */
    Collection<T> getItems();

}
