// Stand-in for a coroutine library's cancellation handler type; a plain marker.
package unnamed;

/**
 * A cancellation handler.
 */
public interface CancelHandler
{
}
