/*
 * Bottom sheet that asks how to get a forgotten password back: by phone (1) or by email (0). The
 * chosen way goes to the WayResultListener and the sheet closes; cancel just closes it.
 */
package com.fenvanor.login.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.fenvanor.login.R;
import com.fenvanor.ui.base.dialog.BaseDialogFragment;

public class PwdGetBackWayDf extends BaseDialogFragment {

    public interface WayResultListener {
        void onResult(int type);
    }

    private WayResultListener resultListener;

    public void setResultListener(WayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_df_pwd_get_back_way;
    }

    @Override
    protected boolean isShowAtBottom() {
        return true;
    }

    @Override
    protected void findViews(@NonNull View rootView) {
        rootView.findViewById(R.id.pwd_get_back_way_phone_tv).setOnClickListener(v -> choose(1));
        rootView.findViewById(R.id.pwd_get_back_way_email_tv).setOnClickListener(v -> choose(0));
        rootView.findViewById(R.id.pwd_get_back_way_cancel_tv).setOnClickListener(v -> dismiss());
    }

    private void choose(int type) {
        if (resultListener != null) resultListener.onResult(type);
        dismiss();
    }
}
