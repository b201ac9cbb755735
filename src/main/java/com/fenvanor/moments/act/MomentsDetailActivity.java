/*
 * Routed screen that shows one moment by placing a MomentsDetailFragment built from momentsId into
 * moments_moments_detail_fl. momentsId is filled by ARouter injection inside initData, so
 * injection has to come before the fragment is built.
 */
package com.fenvanor.moments.act;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.moments.R;
import com.fenvanor.moments.fragment.MomentsDetailFragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 动态详情
 */
@Route(path = "/moments/MomentsDetailActivity", name = "动态详情")
public class MomentsDetailActivity extends AppActivity {

    /**
     * Stays 0 unless injection finds the long extra, because the generated injector passes the
     * field's current value as the default.
     */
    @Autowired
    long momentsId;

    @Override
    protected int getLayoutId() {
        return R.layout.moments_activity_moments_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Must run before newInstance; otherwise the fragment receives 0.
        ARouter.getInstance().inject(this);
        MomentsDetailFragment fragment = MomentsDetailFragment.newInstance(momentsId);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.moments_moments_detail_fl, fragment)
                .commit();
    }

    @Override
    public void initListener() {

    }
}
