/*
 * Shows a single request to join a group, built from the intent extras, and lets the viewer
 * approve it. Clicking binding.h sends the request id to groupJoinVerifyPath. A non-null response
 * returns RESULT_OK with that same id, so the list screen that launched this one can update the
 * matching row. Clicking binding.d opens the applicant's user detail by toId.
 */
package com.fenvanor.chat.group.act;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvanor.chat.R;
import com.fenvanor.chat.databinding.ChatActivityGroupApplyApprovalBinding;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;

import java.util.HashMap;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import image.ImageLoader;

/**
 * 查看用户申请加入群聊，可以进行审核操作、通过
 */
public class GroupApplyApprovalActivity extends AppActivity {
    /**
     * Defaults to 0 when the extra is missing; it is both the verify request key and the value
     * echoed back in the result.
     */
    private int id;
    private String toId;
    private ChatActivityGroupApplyApprovalBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_group_apply_approval;
    }

    @Override
    public void initView() {
        binding = ChatActivityGroupApplyApprovalBinding.bind(findViewById(R.id.cl_group_apply_approval_root));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        String avatar = intent.getStringExtra("avatar");
        String remark = intent.getStringExtra("remark");
        String nickname = intent.getStringExtra("nickname");
        toId = intent.getStringExtra("toId");

        ImageLoader.load(this, avatar, binding.d, R.drawable.ui_default_avatar);
        binding.i.setText(remark);
        binding.g.setText(nickname);
        // The applicant id is shown with a prefix; for example toId "12345" displays as
        // "ID:12345".
        binding.f.setText("ID:" + toId);
    }

    @Override
    public void initListener() {
        binding.h.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                approveApply();
            }
        });
        binding.d.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                AppRouter.openUserDetail(toId);
            }
        });
    }

    /**
     * 审核加群通过操作
     */
    private void approveApply() {
        Map<String, Object> queryParam = new HashMap<>();
        queryParam.put("id", id);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.groupJoinVerifyPath).params(queryParam), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {
                // A success with null data sets no result and leaves the screen open.
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    // The caller's launcher reads this "id" extra to find the row it marks as
                    // approved.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            // Failures are swallowed: no result is set and the activity stays open, so the
            // caller's list is not changed.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
