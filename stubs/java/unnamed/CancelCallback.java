// Stand-in for a coroutine library's user-supplied cancellation callback type; a plain marker.
package unnamed;

/**
 * A user-supplied cancellation callback.
 */
public interface CancelCallback
{
}
