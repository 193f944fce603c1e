// Stand-in for a library supertype of unknown origin; it has no members because the code uses none.
package unnamed;

/**
 * What a DelegatingWrapper wraps.
 */
public interface Wrappable
{
}
