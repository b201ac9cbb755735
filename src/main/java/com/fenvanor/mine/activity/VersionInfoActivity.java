/*
 * Shows the app name and version on the about page and opens the legal pages or the contact screen
 * from its rows. initView picks the format string by flavor and fills it with the installed
 * version name. initListener makes this activity the click handler for three views, and onClick
 * maps each view id to a web URL or a screen.
 */
package com.fenvanor.mine.activity;

import android.view.View;
import android.widget.TextView;

import config.AnalyticsConfig;
import app.route.ActivityLauncher;
import app.route.AppRouter;
import util.AppUtils;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.mine.R;

public class VersionInfoActivity extends AppActivity  {

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_version_info;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        setOnClickListener(R.id.mViewUserAgree, R.id.mViewPrivacy,R.id.mViewContactUs);

    }

    @Override
    public void initView() {
        TextView mTvVersionInfo = findViewById(R.id.mTvVersionInfo);
        String versionInfoDesc = getString(R.string.mine_Fenvanor_version);
        if (AnalyticsConfig.isAltFlavor){
            versionInfoDesc = getString(R.string.mine_taoban_version);
        }
        // The chosen string gets the version name through String.format, so it must contain a
        // matching placeholder.
        mTvVersionInfo.setText(String.format(versionInfoDesc, AppUtils.getVersionName(this)));
    }

    @Override
    public void onClick(View view) {
        String itemUrl = null;
        // Agreement and privacy open as web pages through itemUrl. Contact us starts an activity
        // and returns, and any other id returns without doing anything.
        if (view.getId() == R.id.mViewUserAgree) {
            itemUrl = HttpsConfig.userAgreementUrl;
        } else if (view.getId() == R.id.mViewPrivacy) {
            itemUrl = HttpsConfig.privacyUrl;
        } else if (view.getId() == R.id.mViewContactUs) {
            ActivityLauncher.startActivityWithSlide(this, ContactUsActivity.class);
            return;
        } else {
            return;
        }
        AppRouter.openWebView(itemUrl);
    }
}
