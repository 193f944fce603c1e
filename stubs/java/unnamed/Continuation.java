// Stand-in for a coroutine library's continuation type; a plain marker.
package unnamed;

/**
 * Where a suspended computation goes on.
 */
public interface Continuation
{
}
