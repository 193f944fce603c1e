// Stand-in for a coroutine library's flow collector type; a plain marker.
package unnamed;

/**
 * A flow collector held by a suspended lambda.
 */
public interface FlowSubscriber
{
}
