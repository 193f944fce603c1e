// Stand-in for a coroutine library's marker of a suspended call.
package unnamed;

/**
 * Returned by a suspend function that has suspended instead of giving a result.
 */
public enum CoroutineMarkers
{
    COROUTINE_SUSPENDED
}
