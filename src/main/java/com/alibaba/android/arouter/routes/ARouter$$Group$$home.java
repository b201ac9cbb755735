/*
 * Registers the eleven routes of group "home" into a map the caller owns, keyed by path, each
 * leading to an activity or fragment class. Routes that take input list every extra name with an
 * integer type code. Routes that take none pass null. Every entry passes -1 and Integer.MIN_VALUE
 * as its last two arguments, the same pair used in every table here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.home.ui.activity.FilterRecommendActivity;
import com.fenvanor.home.ui.activity.MediaBrowserActivity;
import com.fenvanor.home.ui.activity.QuickMatchActivity;
import com.fenvanor.home.ui.activity.RecommendActivity;
import com.fenvanor.home.ui.activity.UserDetailInfoActivity;
import com.fenvanor.home.ui.activity.WebViewActivity;
import com.fenvanor.home.ui.activity.WebViewSoftActivity;
import com.fenvanor.home.ui.fragment.HomeContainerFragment;
import com.fenvanor.home.ui.fragment.HomeFragment2;
import com.fenvanor.home.ui.fragment.HomeLikeFragment2;
import com.fenvanor.home.ui.fragment.WinnowTabFragment;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$home implements IRouteGroup {
  /**
   * Several keys name a different class from the one stored. /home/QuickMatchAtActivity opens
   * QuickMatchActivity, /home/UserDetailActivity opens UserDetailInfoActivity and /home/HomeMyCare
   * opens HomeLikeFragment2, so lookups must go by key, not class name. Stored paths are
   * lower-cased keys, for example "/home/FilterRecommendActivity" becomes
   * "/home/filterrecommendactivity". The two web view routes share webview_text and webview_url,
   * and only /home/WebViewActivity adds toUserId. /home/MediaBrowserActivity declares six extras,
   * the most in this group. All keys are distinct, so no put here replaces an earlier one.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // 路由表: /home/FilterRecommendActivity
    atlas.put("/home/FilterRecommendActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        FilterRecommendActivity.class,
        "/home/filterrecommendactivity",
        "home",
        null,
        -1,
        -2147483648));
    // 路由表: /home/HomeMyCare
    atlas.put("/home/HomeMyCare", RouteMeta.build(
        RouteType.FRAGMENT,
        HomeLikeFragment2.class,
        "/home/homemycare",
        "home",
        new java.util.HashMap<String, Integer>() {{put("tab_type", 3);}},
        -1,
        -2147483648));
    // 路由表: /home/MediaBrowserActivity
    atlas.put("/home/MediaBrowserActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        MediaBrowserActivity.class,
        "/home/mediabrowseractivity",
        "home",
        new java.util.HashMap<String, Integer>() {{put("browser_list_data", 9);put("browser_position", 3);put("browser_video_data", 9);put("browser_userId", 8);put("browser_is_video", 0);put("screenshots", 0);}},
        -1,
        -2147483648));
    // 路由表: /home/QuickMatchAtActivity
    atlas.put("/home/QuickMatchAtActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        QuickMatchActivity.class,
        "/home/quickmatchatactivity",
        "home",
        null,
        -1,
        -2147483648));
    // 路由表: /home/RecommendActivity
    atlas.put("/home/RecommendActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        RecommendActivity.class,
        "/home/recommendactivity",
        "home",
        null,
        -1,
        -2147483648));
    // 路由表: /home/UserDetailActivity
    atlas.put("/home/UserDetailActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        UserDetailInfoActivity.class,
        "/home/userdetailactivity",
        "home",
        new java.util.HashMap<String, Integer>() {{put("Detail_userId", 8);}},
        -1,
        -2147483648));
    // 路由表: /home/WebViewActivity
    atlas.put("/home/WebViewActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        WebViewActivity.class,
        "/home/webviewactivity",
        "home",
        new java.util.HashMap<String, Integer>() {{put("webview_text", 8);put("toUserId", 8);put("webview_url", 8);}},
        -1,
        -2147483648));
    // 路由表: /home/WebViewSoftActivity
    atlas.put("/home/WebViewSoftActivity", RouteMeta.build(
        RouteType.ACTIVITY,
        WebViewSoftActivity.class,
        "/home/webviewsoftactivity",
        "home",
        new java.util.HashMap<String, Integer>() {{put("webview_text", 8);put("webview_url", 8);}},
        -1,
        -2147483648));
    // 路由表: /home/container
    atlas.put("/home/container", RouteMeta.build(
        RouteType.FRAGMENT,
        HomeContainerFragment.class,
        "/home/container",
        "home",
        null,
        -1,
        -2147483648));
    // 路由表: /home/tab
    atlas.put("/home/tab", RouteMeta.build(
        RouteType.FRAGMENT,
        HomeFragment2.class,
        "/home/tab",
        "home",
        null,
        -1,
        -2147483648));
    // 路由表: /home/winnow_tab
    atlas.put("/home/winnow_tab", RouteMeta.build(
        RouteType.FRAGMENT,
        WinnowTabFragment.class,
        "/home/winnow_tab",
        "home",
        null,
        -1,
        -2147483648));
  }
}
