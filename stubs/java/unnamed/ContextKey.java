// Stand-in for a coroutine library's context key type; a plain marker.
package unnamed;

/**
 * Key of a context element.
 */
public interface ContextKey
{
}
