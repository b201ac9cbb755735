/*
 * A page with a pull-to-refresh that its host can tell to stop the refresh indicator.
 */
package refresh;

public interface RefreshableView {
    void finishRefresh();
}
