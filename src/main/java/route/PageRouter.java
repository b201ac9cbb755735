/*
 * Opens pages that are reached by route from more than one area. toSearch opens the search page
 * with the given search type (2 from the home tab's search icon).
 */
package route;

import com.alibaba.android.arouter.launcher.ARouter;

public final class PageRouter {

    private PageRouter() {
    }

    public static void toSearch(int searchType) {
        ARouter.getInstance().build("/chat/search_info")
                .withInt("search_type", searchType)
                .navigation();
    }
}
