/*
 * Entry to the router for code outside the app module: build(path) gives the route's postcard,
 * whose navigation() opens the page or returns the fragment or service registered at that path.
 */
package route;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public final class RouteManager {
    private static final RouteManager INSTANCE = new RouteManager();

    private RouteManager() {
    }

    public static RouteManager getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }
}
