/*
 * Shows a contact line built as HTML: a label string followed by an email address in a coloured
 * font tag, rendered with Html.fromHtml. When AnalyticsConfig.taobanMode is set, an alternate
 * address string is used instead.
 */
package com.fenvanor.mine.activity;

import android.text.Html;
import android.widget.TextView;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.mine.R;

import config.AnalyticsConfig;

public class ContactUsActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_contact_us;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        TextView tvDes = findViewById(R.id.mTvDes);
        String emailName = getString(R.string.mine_contact_email_name);
        String emailAddress = getString(R.string.mine_contact_email);
        String contactText = emailName + "<font color=\"#8166F6\">" + emailAddress + "</font>";
        // The default text is always built first, then rebuilt with the other address only in
        // taoban mode.
        if (AnalyticsConfig.taobanMode) {
            emailAddress = getString(R.string.mine_contact_email_taoban);
            contactText = emailName + "<font color=\"#8166F6\">" + emailAddress + "</font>";
        }
        tvDes.setText(Html.fromHtml(contactText));

    }
}
