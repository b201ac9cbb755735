/*
 * The developer menu (/App/DevMenu), opened from the main screen in builds that are not release
 * builds: one entry per debug page of the app (the environment switch, the call log screen, the
 * live test screen), each opening its page.
 */
package com.qs.fenvanor.ui.env;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.call.CallDebugActivity;
import com.fenvanor.common.base.AppActivity;
import com.qs.fenvanor.R;

import app.route.AppRouter;

public class DevMenuActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_dev_menu;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.dev_menu_env_btn).setOnClickListener(v -> AppRouter.openAppEnvChange());
        findViewById(R.id.dev_menu_call_debug_btn).setOnClickListener(v -> startActivity(new Intent(this, CallDebugActivity.class)));
        findViewById(R.id.dev_menu_live_test_btn).setOnClickListener(v -> ARouter.getInstance().build("/live/test").navigation(this));
    }
}
