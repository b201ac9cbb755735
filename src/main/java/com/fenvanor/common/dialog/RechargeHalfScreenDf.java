/*
 * Hosts a RechargeDiamondListFragment in a dialog that closes on an outside touch, and copies the
 * selected product's price onto the pay button. setSourceTag and setPageTag must be called before
 * initData, which passes them to the child fragment as pay channel and order extra. The pay button
 * only forwards to the child's confirmPayment, and the note button opens the recharge protocol
 * page. A phone-binding link appears when the binding request reports that a phone can still be
 * bound. That request runs once more after the user comes back from phone sign-in.
 */
package com.fenvanor.common.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.callbacks.ProductCallback;

import app.http.callback.RequestCallback2;

import app.route.AppRouter;

import com.fenvanor.common.bean.AccountBindBean;
import com.fenvanor.common.bean.ProductBean;
import com.fenvanor.common.fragment.RechargeDiamondListFragment;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.config.R;
import com.fenvanor.ui.base.dialog.BaseDialogFragment;
import com.fenvanor.ui.click.SafeClickListener;

import java.util.List;

import http.HttpClient;

/**
 * 充值半屏弹窗
 */

public class RechargeHalfScreenDf extends BaseDialogFragment implements ProductCallback {

    private ImageButton noteButton;
    private TextView rechargeButton;

    private RechargeDiamondListFragment diamondFragment;

    private String pageTag;
    private String sourceTag;
    private TextView bindPhoneView;

    /**
     * Set when the bind link opens phone sign-in and cleared by the next onResume, so the binding
     * state is fetched again exactly once on return.
     */
    private boolean needRebind;

    private void requestBindInfo() {
        HttpClient.request(this, HttpsConfig.relateAccountPath, false, new RequestCallback2<HttpData<List<AccountBindBean>>>() {
            @Override
            public void onSuccess(HttpData<List<AccountBindBean>> result) {
                // Hidden first, so a null list, an empty list or a response with no bindable phone
                // entry leaves the link hidden.
                bindPhoneView.setVisibility(View.GONE);
                List<AccountBindBean> bindList = result.getData();
                if (bindList == null || bindList.size() <= 0) return;
                for (AccountBindBean item : bindList) {
                    // Only an entry whose alias is exactly "phone" and whose canBind is true shows
                    // the link.
                    if (TextUtils.equals("phone", item.alias) && item.canBind) {
                        bindPhoneView.setVisibility(View.VISIBLE);
                        // 多出来的两个空格是给图标留出位置的
                        String textOrigin = getString(R.string.bind_mobile_number) + " ";
                        String text = textOrigin + "   >>>";
                        SpannableString ss = new SpannableString(text);
                        int iconStart = textOrigin.length();
                        // The icon covers two characters right after textOrigin: with a
                        // 4-character label, textOrigin is 5 long, the span covers indexes 5 and
                        // 6, and one space remains before ">>>".
                        int iconStop = iconStart + 2;

                        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.chat_icon_gifts_panel_diamond_small, null);
                        // If the drawable cannot be loaded, the text is still set, with plain
                        // spaces where the icon would be.
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            ss.setSpan(new ImageSpan(drawable), iconStart, iconStop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        bindPhoneView.setText(ss);
                    }
                }
            }
        });
    }

    private void bindClickListeners() {
        noteButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                AppRouter.openWebViewSoft(HttpsConfig.rechargeProtocolUrl);
            }
        });
        rechargeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                if (diamondFragment != null) {
                    // Payment is driven by the child fragment, which holds the selected product;
                    // before initData creates it, a tap does nothing.
                    diamondFragment.confirmPayment();
                }
            }
        });
        bindPhoneView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                needRebind = true;
                AppRouter.openSignInPhone(true);
            }
        });

    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_df_recharge_half_screen;
    }

    @Override
    protected void initData() {
        diamondFragment = new RechargeDiamondListFragment(0);
        diamondFragment.setPayChannel(sourceTag);
        diamondFragment.setOrderExtra(pageTag);
        diamondFragment.setPayListener(this);
        // replace puts the list fragment into that frame in place of whatever fragment the frame
        // already holds.
        getChildFragmentManager().beginTransaction().replace(R.id.recharge_half_screen_fl, diamondFragment).commit();
        bindClickListeners();

        requestBindInfo();
    }

    @Override
    protected void findViews(@NonNull View rootView) {
        noteButton = rootView.findViewById(R.id.recharge_note_bt);
        rechargeButton = rootView.findViewById(R.id.recharge_bt);
        bindPhoneView = rootView.findViewById(R.id.recharge_half_bind_phone_tv);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but requests again only after the bind link was tapped.
        if (needRebind) {
            needRebind = false;
            requestBindInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        float width = 1F;
        float height = 0F;
        setWindowSize(width, height);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProductSelected(ProductBean product) {
        if (product != null) {
            // A null or empty price leaves only the pay label; otherwise the price is appended
            // directly, so "9.99" gives the label followed by "9.99" with no separator added.
            if (TextUtils.isEmpty(product.getGooglePrice())) {
                rechargeButton.setText(getString(R.string.base_recharge_pay));                        // 文本并非钻石数目
            } else {
                rechargeButton.setText(getString(R.string.base_recharge_pay) + product.getGooglePrice());                        // 文本并非钻石数目
            }
        }
    }
}
