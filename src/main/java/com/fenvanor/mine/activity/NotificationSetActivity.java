/*
 * Notification settings: one row that opens the system's notification settings of this app,
 * where the user turns its notifications on or off.
 */
package com.fenvanor.mine.activity;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.mine.R;

import util.SettingsUtils;

public class NotificationSetActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_notification_set;
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.mine_Notification_Settings));
    }

    @Override
    public void initListener() {
        findViewById(R.id.mTvSystemNotification).setOnClickListener(v -> SettingsUtils.openSettings(this, null));
    }
}
