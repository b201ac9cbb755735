/*
 * Bottom popup that reports one item of a user (reportId, e.g. a moment): it lists the report
 * reasons the server offers (REPORT_TYPE_LIST, type 1) and sends the chosen one with the user and
 * the item to REPORT_USER, then closes with a thank-you toast. Shown at once when built.
 */
package com.fenvanor.common.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.config.R;
import com.fenvanor.ui.widget.BaseBottomPop;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;
import toast.ToastUtils;

/**
 * The context must be a LifecycleOwner, such as an activity, because both requests cast it to one;
 * any other context throws ClassCastException.
 */
public class ReportPopWindow extends BaseBottomPop {
    private final Context context;
    private final String userId;
    private final long reportId;
    private LinearLayout reasons;

    public ReportPopWindow(Context context, String userId, long reportId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.reportId = reportId;
        // The reason request starts before the popup shows; its rows are added only when the
        // answer arrives.
        loadReasons();
        showPopupWindow();
    }

    @Override
    protected View createContentView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A title row without a click listener, then the reason rows in between, then the cancel
        // row.
        root.addView(row(getContext().getString(R.string.moments_select_report_type), null));
        reasons = new LinearLayout(getContext());
        reasons.setOrientation(LinearLayout.VERTICAL);
        root.addView(reasons);
        root.addView(row(getContext().getString(R.string.cancel_cancel), v -> dismiss()));
        return root;
    }

    private TextView row(String text, View.OnClickListener click) {
        TextView view = new TextView(getContext());
        // 14dp converted to pixels for the current density; for example, 14 × 3 gives 42 px at
        // density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        if (click != null) view.setOnClickListener(click);
        return view;
    }

    private void loadReasons() {
        HttpClient.request((LifecycleOwner) context, HttpRequestBuilder.create(HttpsConfig.REPORT_TYPE_LIST).param("type", 1),
                new RequestCallback2<HttpData<JSONArray>>() {
                    @Override
                    public void onSuccess(HttpData<JSONArray> result) {
                        // A missing answer or missing data leaves the reason list as it was.
                        if (result == null || result.getData() == null) return;
                        // Cleared first so that a second answer replaces the rows instead of
                        // adding to them.
                        reasons.removeAllViews();
                        for (int i = 0; i < result.getData().size(); i++) {
                            JSONObject reason = result.getData().getJSONObject(i);
                            // The lambda captures this iteration's reason, so each row reports its
                            // own id; with fastjson, a reason without "id" sends null.
                            reasons.addView(row(reason.getString("name"), v -> report(reason.getString("id"))));
                        }
                    }
                });
    }

    private void report(String typeId) {
        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.REPORT_USER)
                .param("type", 1).param("typeId", typeId).param("userId", userId).param("reportId", reportId);
        HttpClient.request((LifecycleOwner) context, builder, true, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                // This callback closes the popup only after a successful answer.
                ToastUtils.show(context.getString(R.string.report_success));
                dismiss();
            }
        });
    }
}
