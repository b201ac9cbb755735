/*
 * The recommended-users list as a page of its own (/home/RecommendActivity): hosts one
 * RecommendNewFragment2 in the layout's root.
 */
package com.fenvanor.home.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.home.R;
import com.fenvanor.home.ui.fragment.RecommendNewFragment2;
import com.fenvanor.ui.base.BaseActivity;

@Route(path = "/home/RecommendActivity")
public class RecommendActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_recommend;
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.home_recommend_root) != null) return;
        getSupportFragmentManager().beginTransaction().add(R.id.home_recommend_root, new RecommendNewFragment2()).commitNow();
    }
}
