/*
 * Marker interface that adds no members to ListenerBase.
 */
package unnamed;

public interface ChainedListener extends ListenerBase{}
