// Stand-in for a coroutine library's job type; a plain marker.
package unnamed;

/**
 * A job held by a suspended lambda.
 */
public interface TaskJob
{
}
