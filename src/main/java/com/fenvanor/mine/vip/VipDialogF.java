/*
 * The VIP dialog for users on the native recharge system (/mine/MineVipDialogUer, shown by
 * AppRouter.showVipDialog): the VIP purchase sheet with the VIP products, paid through the store.
 */
package com.fenvanor.mine.vip;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/mine/MineVipDialogUer")
public class VipDialogF extends BuyVipCommonDialogFragment {

    public VipDialogF() {
        super(false, true);
    }
}
