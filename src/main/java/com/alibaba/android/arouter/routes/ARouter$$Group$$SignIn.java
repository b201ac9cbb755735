/*
 * Fills a caller-supplied route map for the SignIn group: the sign-in chooser, the email, phone and
 * password sign-in screens, password reset and setting, the first-login profile and preference
 * pages, and the launch ad. Extras are typed as the generated tables type them (0 boolean,
 * 3 int, 8 string). Same generated form as the other group tables; the group is written as the
 * paths spell it, since the router only takes a table whose group matches its paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvanor.login.AdvertiseActivity;
import com.fenvanor.login.EmailSignInActivity;
import com.fenvanor.login.ForgetPwdActivity;
import com.fenvanor.login.LikeTypeActivity;
import com.fenvanor.login.OwnLableActivity;
import com.fenvanor.login.SelectGenderActivity;
import com.fenvanor.login.SetNewPwdActivity;
import com.fenvanor.login.SignInActivity;
import com.fenvanor.login.SignInInfoActivity;
import com.fenvanor.login.SignInLanguageActivity;
import com.fenvanor.login.SignInPhoneActivity;
import com.fenvanor.login.SignInPwdActivity;
import com.fenvanor.login.UploadAvatarActivity;

import java.util.Map;

// 生成的路由表类
public class ARouter$$Group$$SignIn implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/SignIn/AdLaunch", RouteMeta.build(RouteType.ACTIVITY, AdvertiseActivity.class, "/SignIn/AdLaunch", "SignIn", null, -1, -2147483648));
    atlas.put("/SignIn/Language", RouteMeta.build(RouteType.ACTIVITY, SignInLanguageActivity.class, "/SignIn/Language", "SignIn", null, -1, -2147483648));
    atlas.put("/SignIn/LikeType", RouteMeta.build(RouteType.ACTIVITY, LikeTypeActivity.class, "/SignIn/LikeType", "SignIn", null, -1, -2147483648));
    atlas.put("/SignIn/OwnLable", RouteMeta.build(RouteType.ACTIVITY, OwnLableActivity.class, "/SignIn/OwnLable", "SignIn", null, -1, -2147483648));
    atlas.put("/SignIn/RegisterInfo", RouteMeta.build(RouteType.ACTIVITY, SignInInfoActivity.class, "/SignIn/RegisterInfo", "SignIn", null, -1, -2147483648));
    atlas.put("/SignIn/SelectGender", RouteMeta.build(RouteType.ACTIVITY, SelectGenderActivity.class, "/SignIn/SelectGender", "SignIn", null, -1, -2147483648));
    atlas.put("/SignIn/SignInEmail", RouteMeta.build(RouteType.ACTIVITY, EmailSignInActivity.class, "/SignIn/SignInEmail", "SignIn", new java.util.HashMap<String, Integer>() {{put("isBind", 0);}}, -1, -2147483648));
    atlas.put("/SignIn/SignInForgetPwd", RouteMeta.build(RouteType.ACTIVITY, ForgetPwdActivity.class, "/SignIn/SignInForgetPwd", "SignIn", new java.util.HashMap<String, Integer>() {{put("type", 3);}}, -1, -2147483648));
    atlas.put("/SignIn/SignInPhone", RouteMeta.build(RouteType.ACTIVITY, SignInPhoneActivity.class, "/SignIn/SignInPhone", "SignIn", null, -1, -2147483648));
    atlas.put("/SignIn/SignInPwd", RouteMeta.build(RouteType.ACTIVITY, SignInPwdActivity.class, "/SignIn/SignInPwd", "SignIn", null, -1, -2147483648));
    atlas.put("/SignIn/SignInSetPwd", RouteMeta.build(RouteType.ACTIVITY, SetNewPwdActivity.class, "/SignIn/SignInSetPwd", "SignIn", new java.util.HashMap<String, Integer>() {{put("account", 8);put("type", 3);}}, -1, -2147483648));
    atlas.put("/SignIn/SignInWay", RouteMeta.build(RouteType.ACTIVITY, SignInActivity.class, "/SignIn/SignInWay", "SignIn", null, -1, -2147483648));
    atlas.put("/SignIn/UploadAvatar", RouteMeta.build(RouteType.ACTIVITY, UploadAvatarActivity.class, "/SignIn/UploadAvatar", "SignIn", new java.util.HashMap<String, Integer>() {{put("filterType", 3);}}, -1, -2147483648));
  }
}
