/*
 * Quick matching as a page of its own (/home/QuickMatchAtActivity): shows the quick-match screen
 * the calls module registers at /chat/call_quick_match; closes when none is registered.
 */
package com.fenvanor.home.ui.activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.home.R;
import com.fenvanor.ui.base.BaseActivity;

@Route(path = "/home/QuickMatchAtActivity")
public class QuickMatchActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_qucik_match;
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.home_quick_match_root) != null) return;
        Object page = ARouter.getInstance().build("/chat/call_quick_match").navigation();
        if (!(page instanceof Fragment)) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.home_quick_match_root, (Fragment) page).commitNow();
    }
}
