/*
 * Hears a pull-to-refresh on a VpSwipeRefreshLayout.
 */
package refresh;

public interface RefreshListener {
    void onRefresh();
}
