// Stand-in for androidx SwipeRefreshLayout.OnRefreshListener as the copied SwipeRefreshAnimationListener reads it.
package unnamed;

/**
 * Told when a pull-to-refresh gesture asks for a refresh; the copy only casts it to its own listener.
 */
public interface RefreshListener {
}
