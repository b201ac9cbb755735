/*
 * Start-button handler that logs the click event and requests the sign gift. It passes a
 * SignCallback, which reaches back through the dialog and adapter fields kept here to start the
 * spin.
 */
package com.fenvanor.common.dialog.sign;

import android.view.View;

import analytics.AnalyticsTracker;
import analytics.EventNames;

import com.fenvanor.http.lifecycle.ApplicationLifecycle;
import com.fenvanor.ui.click.SafeClickListener;

import service.RegionService;

class SignClickListener extends SafeClickListener {
    final NewSignInDialog dialog;
    final LuckRecyclerViewAdapter adapter;
    SignClickListener(NewSignInDialog dialog,LuckRecyclerViewAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }
    @Override
    protected void onClickEvent(View view) {
        AnalyticsTracker.trackEventWithoutParams(EventNames.CLICK_DAILY_GO_EVENT);
        RegionService.requestSignGift(new ApplicationLifecycle(), new SignCallback(this));
    }
}
