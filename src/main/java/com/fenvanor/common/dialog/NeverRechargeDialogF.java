/*
 * Shows a fixed-width popup whose gift images, hint and action text all come from one HTTP request
 * started when the data is initialised. The base class is expected to call findViews before
 * initData, because initData and the request callback both use the views and the adapter those
 * steps create. The action button opens the recharge route with the value given through setSource
 * and then closes the popup, while the close icon only closes it. A failed request also closes the
 * popup.
 */
package com.fenvanor.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvanor.common.adapter.NeverRechargeGiftAdapter;
import com.fenvanor.common.bean.NeverRechargeGiftBean;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.config.R;
import com.fenvanor.ui.base.dialog.BaseDialogFragment;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.view.HorizontalRecyclerView;

import analytics.AnalyticsTracker;
import analytics.EventNames;

import java.util.Arrays;

import http.HttpClient;

import app.http.callback.RequestCallback2;

import app.route.AppRouter;

public class NeverRechargeDialogF extends BaseDialogFragment {
    private ImageView closeIcon;
    private TextView titleView;
    private TextView hintView;
    private HorizontalRecyclerView giftList;
    private TextView goView;

    private NeverRechargeGiftAdapter giftAdapter;
    /**
     * Passed unchanged to the recharge route when the action button is tapped; it stays null
     * unless setSource is called before that tap.
     */
    private String source;

    private void requestGiftData() {
        HttpClient.request(this, HttpsConfig.firstBagsPopupPath, true, new RequestCallback2<HttpData<NeverRechargeGiftBean>>() {
            @Override
            public void onSuccess(HttpData<NeverRechargeGiftBean> result) {
                // The image field is a comma-separated list, so "a.png,b.png,c.png" becomes three
                // entries handed to the adapter.
                String[] giftImages = result.getData().getImg().split(",");
                if (giftImages.length > 0 && !giftImages[0].isEmpty()) {
                    giftAdapter.setList(Arrays.asList(giftImages));
                }
                hintView.setText(result.getData().getDesc());
                goView.setText(result.getData().getMsg());
                // The action button is made visible only here, after its text has arrived.
                goView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On any failure code the popup closes instead of staying up without the requested
                // content.
                dismiss();
            }
        });
    }

    private void bindClickListeners() {
        closeIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                dismiss();
            }
        });
        goView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                AppRouter.openRechargeForScene(source);
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_df_never_recharge;
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        // Horizontal orientation makes the gift images scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftList.setLayoutManager(layoutManager);
        giftAdapter = new NeverRechargeGiftAdapter();
        giftList.setAdapter(giftAdapter);

        // Listeners are bound before the request starts, so the close icon already works while the
        // data is loading.
        bindClickListeners();
        requestGiftData();
        // The popup event is tracked once per initData, whether or not the request later succeeds.
        AnalyticsTracker.trackEvent(EventNames.FIRST_CHARGE_POPUP_EVENT);
    }

    @Override
    protected void findViews(@NonNull View rootView) {
        closeIcon = rootView.findViewById(R.id.never_recharge_close_df_iv);
        titleView = rootView.findViewById(R.id.never_recharge_title_df_tv);
        hintView = rootView.findViewById(R.id.never_recharge_hint_df_tv);
        giftList = rootView.findViewById(R.id.never_recharge_gift_list_df_rv);
        goView = rootView.findViewById(R.id.never_recharge_go_df_tv);
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is the dp_360 dimension in pixels, applied on each start after the superclass's
        // onStart has run.
        setWindowSize(getResources().getDimensionPixelSize(R.dimen.dp_360), 0.0F);
    }
}
