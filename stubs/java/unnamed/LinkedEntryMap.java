// Stand-in for a lifecycle library's safe-iterable map, reduced to the lookups that CachedTargetMap overrides; it holds nothing.
package unnamed;

/**
 * A map of entries kept in order; this stand-in is always empty.
 */
public class LinkedEntryMap
{
    /**
     * Returns the entry of key, or null.
     */
    public MapEntry getEntry(final Object key) {
        return null;
    }

    /**
     * Removes key and returns its value, or null.
     */
    public Object remove(final Object key) {
        return null;
    }
}
