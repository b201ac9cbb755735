/*
 * Fills a caller-supplied route map for the App group: the main screen /App/AppMain, which takes
 * the int extras main_page (the tab to open) and tab_page (the home sub-tab), and the debug pages
 * /App/DevMenu and /App/AppEnvChange. Same generated form
 * as the other group tables; the group is written as the path spells it, since the router only
 * takes a table whose group matches its paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qs.fenvanor.ui.main.MainActivity;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$App implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /App/AppMain
    atlas.put("/App/AppMain", RouteMeta.build(
        RouteType.ACTIVITY,
        MainActivity.class,
        "/App/AppMain",
        "App",
        new java.util.HashMap<String, Integer>() {{put("main_page", 3);put("tab_page", 3);}},
        -1,
        -2147483648));
    atlas.put("/App/DevMenu", RouteMeta.build(RouteType.ACTIVITY, com.qs.fenvanor.ui.env.DevMenuActivity.class,
        "/App/DevMenu", "App", null, -1, -2147483648));
    atlas.put("/App/AppEnvChange", RouteMeta.build(RouteType.ACTIVITY, com.qs.fenvanor.ui.env.AppEnvChangeActivity.class,
        "/App/AppEnvChange", "App", null, -1, -2147483648));
  }
}
