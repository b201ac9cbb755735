/*
 * Routed screen that shows a moments list for the user given by the injected userId, by placing a
 * MomentsListFragment into moments_moments_list_act_fl. Injection in initData fills userId before
 * the fragment is built.
 */
package com.fenvanor.moments.act;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.moments.MomentsListFragment;
import com.fenvanor.moments.R;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 动态列表
 */
@Route(path = "/moments/MomentsListActivity", name = "动态列表")
public class MomentsListActivity extends AppActivity {

    /**
     * Remains null when the intent has no extras or no userId string, because the injector keeps
     * the current value in those cases.
     */
    @Autowired
    String userId;
    @Override
    protected int getLayoutId() {
        return R.layout.moments_activity_moments_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        ARouter.getInstance().inject(this);
        MomentsListFragment fragment = MomentsListFragment.newInstance(userId, 0, false);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.moments_moments_list_act_fl, fragment)
                .commit();
    }
}
