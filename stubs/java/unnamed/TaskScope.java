// Stand-in for a coroutine library's coroutine scope type; a plain marker.
package unnamed;

/**
 * A coroutine scope held by a suspended lambda.
 */
public interface TaskScope
{
}
