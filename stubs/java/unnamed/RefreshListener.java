// Stand-in for androidx SwipeRefreshLayout.OnRefreshListener as the copied SwipeRefreshAnimationListener reads it.
package unnamed;

/**
 * Told when a pull-to-refresh gesture asks for a refresh.
 */
public interface RefreshListener {

    /**
     * Called when a refresh is asked for
     */
    void onRefresh();
}
