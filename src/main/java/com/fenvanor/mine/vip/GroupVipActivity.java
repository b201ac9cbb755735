/*
 * The group VIP page (/mine/GroupVip, opened from the Me tab and the create-group dialog): hosts
 * the VIP purchase body, paid on the web page for a user off the recharge system and through the
 * store otherwise, as the VIP page decides.
 */
package com.fenvanor.mine.vip;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.mine.R;

import app.route.AppRouter;

@Route(path = "/mine/GroupVip")
public class GroupVipActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_container;
    }

    @Override
    protected void initView() {
        FenvanorUserInfo user = AppRouter.getLoginService().getUserInfo();
        boolean h5 = user != null && !user.rechargeSystem;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mContainer, new BuyVipCommonLayoutFragment(h5, false)).commit();
    }
}
