// Stand-in for a coroutine library's disposable handle type; a plain marker.
package unnamed;

/**
 * A disposable handle.
 */
public interface Disposable
{
}
