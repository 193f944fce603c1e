// Stand-in for the entry type of a lifecycle library's safe-iterable map.
package unnamed;

/**
 * An entry of a LinkedEntryMap.
 */
public class MapEntry
{
}
