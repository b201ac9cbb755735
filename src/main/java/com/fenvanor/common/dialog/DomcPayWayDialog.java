/*
 * Bottom-sheet payment dialog that shows a product's coin count and price and lets the user pick a
 * payment method from radio buttons. build creates the sheet and looks up the views, so
 * bindProduct and setGroupHidden need it first, and show does nothing before it. Each radio button
 * carries its PayConfigBean as a view tag, which the submit click reads back and passes to
 * PayListener.onPay. The object also observes the host activity's lifecycle and dismisses the
 * sheet when that activity is destroyed.
 */
package com.fenvanor.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.filelog.LogUtils;
import app.route.AppRouter;

import com.fenvanor.common.bean.PayConfigBean;
import com.fenvanor.common.bean.ProductBean;
import com.fenvanor.config.R;
import com.fenvanor.ui.click.SafeClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class DomcPayWayDialog implements LifecycleObserver {

    private Context context;

    private TextView diamondText, moneyText;

    private RadioGroup payGroup;

    private BottomSheetDialog bottomSheetDialog;

    private View groupView;

    private TextView submitButton;

    private boolean groupHidden;

    private PayListener listener;

    public DomcPayWayDialog(Context context) {
        // Registering here requires the context to be a FragmentActivity, otherwise the cast
        // throws.
        this.context = context;
        ((androidx.fragment.app.FragmentActivity) context).getLifecycle().addObserver(this);
    }

    private void bindSubmitClick() {
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // With nothing checked, getCheckedRadioButtonId gives -1 and the lookup yields
                // null. Without a listener, a checked button or a tag, no payment is made, but the
                // sheet is still dismissed.
                if (listener != null && payGroup.findViewById(payGroup.getCheckedRadioButtonId()) != null && payGroup.findViewById(payGroup.getCheckedRadioButtonId()).getTag() != null) {
                    PayConfigBean configBean = (PayConfigBean) payGroup.findViewById(payGroup.getCheckedRadioButtonId()).getTag();
                    listener.onPay(configBean);
                }
                dismiss();
            }
        });
    }

    private void setupBottomSheet() {
        // The design_bottom_sheet container is looked up from the dialog, so build calls this only
        // after setContentView.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet fully down dismisses the dialog, then resets the behaviour to
                // collapsed so a later show does not open it hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Also used by the close button, so closing by hand and activity destruction take the same
     * path.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void stopDialogInfo() {
        if (bottomSheetDialog != null) {
            LogUtils.logWarning("stopDialogInfo----------------");
            bottomSheetDialog.dismiss();
        }
    }

    public DomcPayWayDialog build() {

        bottomSheetDialog = new BottomSheetDialog(context, R.style.mine_BottomSheetDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_domc_dialog_bottom_pay, null, false);

        submitButton = contentView.findViewById(R.id.mBtnSubmit);
        payGroup = contentView.findViewById(R.id.mRg);
        diamondText = contentView.findViewById(R.id.mTvDiamond);
        moneyText = contentView.findViewById(R.id.mTvMoney);
        groupView = contentView.findViewById(R.id.groupUi);

        bindSubmitClick();

        contentView.findViewById(R.id.mViewClose).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                stopDialogInfo();
            }
        });

        contentView.findViewById(R.id.tv_agree).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // Opens the recharge agreement page in the in-app web view.
                AppRouter.openWebView("https://oss.example/agreement/recharge.html");
            }
        });


        bottomSheetDialog.setContentView(contentView);

        setupBottomSheet();
        return this;
    }

    public void dismiss() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    public interface PayListener {
        void onPay(PayConfigBean payConfigBean);
    }

    public DomcPayWayDialog setPayListener(PayListener listener) {
        this.listener = listener;
        return this;
    }

    public DomcPayWayDialog bindProduct(ProductBean productBean, List<PayConfigBean> payTypeBean) {

        if (payTypeBean != null) {
            for (PayConfigBean configBean : payTypeBean) {
                // Only platform values 3 and 8 are mapped, to the first and second radio button;
                // entries with any other platform are ignored, and a button keeps its layout
                // visibility until a matching config shows it.
                if (configBean.platform == 3) {
                    ((RadioButton) payGroup.getChildAt(0)).setTag(configBean);
                    ((RadioButton) payGroup.getChildAt(0)).setVisibility(View.VISIBLE);

                    // pay == 1 pre-checks that button; if both configs have it, the later one in
                    // the list stays checked, since a RadioGroup keeps one checked child.
                    if (configBean.pay == 1) {
                        ((RadioButton) payGroup.getChildAt(0)).setChecked(true);
                    }
                } else if (configBean.platform == 8) {
                    ((RadioButton) payGroup.getChildAt(1)).setTag(configBean);
                    ((RadioButton) payGroup.getChildAt(1)).setVisibility(View.VISIBLE);

                    if (configBean.pay == 1) {
                        ((RadioButton) payGroup.getChildAt(1)).setChecked(true);
                    }
                }
            }
        }

        // The coin count is formatted into base_pay_diamond_count, and the price is the currency
        // text followed directly by the price, so a currency of "$" and a price of "9.99" show
        // "$9.99".
        diamondText.setText(String.format(context.getString(R.string.base_pay_diamond_count), String.valueOf(productBean.getTotalRechargeCoin())));
        moneyText.setText(productBean.getCurrency() + productBean.getPrice());

        return this;
    }

    public DomcPayWayDialog setGroupHidden(boolean groupHidden) {
        this.groupHidden = groupHidden;
        // groupView is assigned in build, so this call must come after it.
        groupView.setVisibility(groupHidden ? View.GONE : View.VISIBLE);
        return this;

    }

    public void show() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
    }


}
